/*
 * Sends Logger output to Log.println with the given priority, so the priority and message pass
 * through unchanged.
 */
package com.cyrafen.commonsdk.utils;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

/* Alternates the tag prefix between consecutive log lines */
public class LogcatPrinter implements LogStrategy {

      private String[] prefixes = {". ", " ."};
      private int prefixIndex = 0;

      @Override
      public void log(int priority, String tag, String message) {
            // Flips the index before printing, so the first line uses " ." and the next ". ".
            prefixIndex = (prefixIndex == 0) ? 1 : 0;
            Log.println(priority, prefixes[prefixIndex] + tag, message);
      }
}
