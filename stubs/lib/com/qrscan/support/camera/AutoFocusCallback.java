// Stands in for the qrscan camera's auto-focus callback. The stand-in camera has a fixed focus, so
// no focus event is ever sent; the handler is only kept.
package com.qrscan.support.camera;

import android.os.Handler;

public final class AutoFocusCallback {

    private Handler handler;
    private int message;

    public void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }
}
