// Stands in for the qrscan CaptureHandler: the scan loop of CaptureFragment. Frames of the
// CameraManager are read with ZXing on a decode thread; a code found goes to
// CaptureFragment.handleDecode, a frame without one asks for the next frame. R.id.decode_failed,
// which the app also sends to scan again, does the same.
package com.qrscan.support.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cyrafen.moudle.zxing.R;
import com.cyrafen.zxing.activity.CaptureFragment;
import com.cyrafen.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.qrscan.support.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureHandler extends Handler {

    private static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureFragment fragment;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;

    /** Without formats every format ZXing reads is tried; characterSet may be null. */
    public CaptureHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet,
            ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        // viewfinderView is ignored; the library draws found candidate points on it.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), message -> {
            decode((Bitmap) message.obj);
            return true;
        });
        CameraManager.getInstance().setPreviewing(true);
        scanNextFrame();
    }

    private void scanNextFrame() {
        CameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
        fragment.drawViewfinder();
    }

    /** On the decode thread. */
    private void decode(Bitmap frame) {
        Result result = null;
        if (frame != null) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                // Reads the whole frame; the library reads only the scan frame, so codes outside
                // it are found only here.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels))));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
        if (result == null) {
            sendEmptyMessage(R.id.decode_failed);
        } else {
            Message message = obtainMessage(R.id.decode_succeeded, result);
            message.getData().putParcelable(BARCODE_BITMAP, frame);
            message.sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            fragment.handleDecode((Result) message.obj, message.getData().getParcelable(BARCODE_BITMAP));
        } else if (message.what == R.id.decode_failed) {
            scanNextFrame();
        }
    }

    /** Stops the preview and the decode thread; results still on their way are dropped. */
    public void quitSynchronously() {
        CameraManager.getInstance().setPreviewing(false);
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
