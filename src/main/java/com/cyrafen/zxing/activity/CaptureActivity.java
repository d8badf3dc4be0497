/*
 * Gets an invite code from a QR scan or from typed text and returns it to the caller as an
 * activity result under "qr_code_result_string". Scanning runs in a CaptureFragment placed in
 * fl_zxing_container. A scanned text must start with the device-share link prefix; the rest is
 * returned with result code 1017. Typed codes are trimmed and returned with 1019. Non-matching
 * scans and failed decodes send decode_failed to the fragment's capture handler after three
 * seconds.
 */
package com.cyrafen.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.moudle.zxing.R;
import com.qrscan.support.ScreenAdapter;

/**
 * 二维码识别
 */
@Route(path = "/zxing/CaptureActivity")
public class CaptureActivity extends AppCompatActivity {
	/**
	 * Runs on the main looper; onDestroy removes its pending posts so no delayed message fires
	 * after the activity is gone.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private CaptureFragment captureFragment;
	private AppCompatImageView ivLeft;
	private AppCompatEditText etInviteCode;
	private AppCompatTextView tvConfirm;
	private View vDividerLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);

		initDisplayMetrics();
		// The scan callback is set before the transaction, so it is in place before the fragment
		// can decode anything.
		captureFragment = new CaptureFragment();
		captureFragment.setScanCallback(scanResultListener);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fl_zxing_container, captureFragment);
		fragmentTransaction.commit();
		// commit is asynchronous, so this callback is still set before the fragment resumes and
		// opens the camera; a failure is only logged.
		captureFragment.setExceptionCallback(new CaptureFragment.ExceptionCallback() {
			@Override
			public void onInitFinished(Exception e) {
				if (e != null) {
					Log.e("TAG", "callBack: ", e);
				}
			}
		});

		initViews();
	}

	/**
	 * Created during construction, so it already exists when onCreate hands it to the fragment.
	 */
	QrCodeEncoder.ScanResultListener scanResultListener = new QrCodeEncoder.ScanResultListener() {
		@Override
		public void onScanSucceeded(Bitmap bitmap, String qrCode) {
			if (qrCode.startsWith("lbus://?function=DeviceShare&value=")) {
				String inviteCode = qrCode.replace("lbus://?function=DeviceShare&value=", "");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("qr_code_result_string", inviteCode);
				intent.putExtras(bundle);
				// 1017 marks a scanned code, while 1019 below marks a typed one, so the caller can
				// tell the two sources apart.
				setResult(1017, intent);
				finish();
			} else {
				// A readable QR code in another format is treated like a failed decode, with a tip
				// shown as well.
				sendDecodeFailedDelayed();
				Toast.makeText(CaptureActivity.this, R.string.zxing_scan_fail_tip, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onScanFailed() {
			sendDecodeFailedDelayed();
		}
	};

	private void sendDecodeFailedDelayed() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both are checked because the fragment's handler is null before the camera opens
				// and after onPause.
				if (captureFragment != null && captureFragment.getCaptureHandler() != null) {
					captureFragment.getCaptureHandler().sendEmptyMessage(R.id.decode_failed);
				}
			}
		}, 3000);
	}

	/**
	 * Writes the screen's pixel size into ScreenAdapter; it runs before the fragment is created.
	 */
	private void initDisplayMetrics() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ScreenAdapter.screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		ScreenAdapter.setSize(getApplicationContext(), metrics.widthPixels);
		ScreenAdapter.setSize(getApplicationContext(), metrics.heightPixels);
	}

	private void initViews() {
		ivLeft = findViewById(R.id.iv_left);
		etInviteCode = findViewById(R.id.et_invite_code);
		tvConfirm = findViewById(R.id.tv_confirm);
		vDividerLine = findViewById(R.id.v_divider_line);

		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is trimmed first, so a field holding only spaces counts as empty and shows
				// the error toast.
				if(TextUtils.isEmpty(etInviteCode.getText().toString().trim())){
					Toast.makeText(CaptureActivity.this, R.string.zxing_input_invite_code_fail, Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("qr_code_result_string", etInviteCode.getText().toString().trim());
					intent.putExtras(bundle);
					setResult(1019, intent);
					finish();
				}
			}
		});
		etInviteCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The first focus clears the hint and shows the confirm button and divider; losing
				// focus does not hide them again.
				if(hasFocus){
					etInviteCode.setHint("");
					tvConfirm.setVisibility(View.VISIBLE);
					vDividerLine.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Move focus to the back button so the invite code field starts unfocused
		ivLeft.requestFocus();
	}
}
