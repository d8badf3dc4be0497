/*
 * Writes messages tagged "PagerGrid" to the Android log as errors or info, but only while the
 * static enabled flag is true; it starts false, so by default both calls return without logging.
 */
package com.cyrafen.lib.core.pagerlayout.pager;

import android.util.Log;

public class PagerGridLog {

    private static  boolean enabled = false;

    public static void logError(String error) {
        if (!isEnabled()) return;
        Log.e("PagerGrid", error);
    }

    public static  boolean isEnabled() {
        return enabled;
    }

    public static void logInfo(String info) {
        if (!isEnabled()) return;
        Log.i("PagerGrid", info);
    }

}
