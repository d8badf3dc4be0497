package com.simple.spiderman;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for SpiderMan (a crash screen library, not served): an uncaught exception is written to
 * the log before the previous handler takes it; no crash screen is shown.
 */
public class SpiderMan {

    private static Thread.UncaughtExceptionHandler previous;

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != null && current.getClass() == CrashLogger.class) {
            return;
        }
        previous = current;
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger());
    }

    private static class CrashLogger implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.e("SpiderMan", "crash in " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
