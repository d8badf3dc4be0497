/*
 * Shows a camera preview on a SurfaceView and turns decode results into callbacks. The camera
 * opens only when the fragment is resumed and the surface exists. onResume opens it if hasSurface
 * is set, otherwise surfaceCreated does. onPause stops the CaptureHandler and closes the driver.
 * initCamera reports through ExceptionCallback whether opening worked, and creates the
 * CaptureHandler only on success. handleDecode beeps or vibrates, then reports success for
 * non-empty text or failure otherwise.
 */
package com.cyrafen.zxing.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyrafen.moudle.zxing.R;
import com.cyrafen.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qrscan.support.camera.CameraManager;
import com.qrscan.support.decoding.CaptureHandler;
import com.qrscan.support.decoding.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean vibrate;
	private CaptureHandler captureHandler;

	private ViewfinderView viewfinderView;
	/**
	 * Decides whether onResume opens the camera itself or waits for surfaceCreated; it is false
	 * after onCreate and after surfaceDestroyed.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private boolean playBeep;
	private Camera camera;
	private QrCodeEncoder.ScanResultListener scanCallback;
	/**
	 * Rewinds after each play, so the next start plays the beep from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	ExceptionCallback exceptionCallback;

	interface ExceptionCallback {
		void onInitFinished(Exception exception);
	}

	/**
	 * On failure the exception is reported and no CaptureHandler is made, so nothing decodes; on
	 * success null is reported. An existing handler is reused.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try{
			CameraManager.getInstance().openDriver(surfaceHolder);
			camera = CameraManager.getInstance().getCamera();
		}catch (Exception e){
			if(exceptionCallback != null){
				exceptionCallback.onInitFinished(e);
			}
			return;
		}
		if(exceptionCallback != null){
			exceptionCallback.onInitFinished(null);
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet, viewfinderView);
		}
	}

	/**
	 * Builds the player only once and only while playBeep is set; an IOException leaves beepPlayer
	 * null, so no sound plays later.
	 */
	private void initBeepSound() {
		if (playBeep && beepPlayer == null) {
			// While the activity is shown, its volume keys control the music stream the beep plays
			// on.
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			// A single 200 ms vibration per decode while vibrate is set.
			vibrator.vibrate(200L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer made in onCreate is stopped here.
		inactivityTimer.shutdown();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A "layout_id" argument other than -1 replaces the default layout; it must still
			// contain viewfinder_view and preview_view, looked up below.
			int id = bundle.getInt("layout_id");
			if (id != -1) {
				view = inflater.inflate(id, null);
			}
		}
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_capture, null);
		}
		viewfinderView = view.findViewById(R.id.viewfinder_view);
		surfaceView = view.findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		return view;
	}

	public void setExceptionCallback(ExceptionCallback callback){
		this.exceptionCallback = callback;
	}

	public void setScanCallback(QrCodeEncoder.ScanResultListener scanCallback) {
		this.scanCallback = scanCallback;
	}

	public void handleDecode(Result result, Bitmap barcode) {
		// Each result, even a failed one, counts as activity for the inactivity timer and triggers
		// the beep and vibration.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		// A null result or empty text is reported as a failure, so onScanSucceeded always gets
		// non-empty text.
		if (result == null || TextUtils.isEmpty(result.getText())) {
			if(scanCallback != null){
				scanCallback.onScanFailed();
			}
		} else {
			if(scanCallback != null){
				scanCallback.onScanSucceeded(barcode, result.getText());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CameraManager must be set up here, before onResume and onPause use getInstance.
		CameraManager.init(getActivity().getApplication());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// The handler is stopped and nulled before the driver closes, so the next initCamera
			// makes a fresh one.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Older platform versions need this surface type for camera preview; newer ones ignore
			// it.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		initBeepSound();
		vibrate = true;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Returns null until the camera opens and again after onPause, so callers must check.
	 */
	public Handler getCaptureHandler() {
		return captureHandler;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice for one surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the preview and detaches the preview and autofocus callbacks from any handler; the
		// camera itself is released only in onPause.
		hasSurface = false;
		if(camera != null){
			if (camera != null && CameraManager.getInstance().isOpen()) {
				if (!CameraManager.getInstance().isPreviewCallbackEnabled()) {
					camera.setPreviewCallback(null);
				}
				camera.stopPreview();
				CameraManager.getInstance().getPreviewCallback().setHandler(null, 0);
				CameraManager.getInstance().getAutoFocusCallback().setHandler(null, 0);
				CameraManager.getInstance().setPreviewing(false);
			}
		}
	}
}
