// Stands in for the qrscan camera's preview callback: hands one frame to the handler that asked.
package com.qrscan.support.camera;

import android.graphics.Bitmap;
import android.os.Handler;

public final class PreviewCallback {

    /** The stand-in camera's frame rate: a frame every 100 ms. */
    private static final long FRAME_INTERVAL_MS = 100L;

    private Handler handler;
    private int message;

    public void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    /** One shot: the frame goes to the handler set last as its message, and the handler is let go. */
    void onPreviewFrame(Bitmap frame) {
        if (handler != null) {
            // Delayed here; the library's sends at once.
            handler.sendMessageDelayed(handler.obtainMessage(message, frame), FRAME_INTERVAL_MS);
            handler = null;
        }
    }
}
