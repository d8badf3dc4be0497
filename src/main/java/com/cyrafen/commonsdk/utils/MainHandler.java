/*
 * A Handler bound to the main looper, so posted runnables run on the UI thread. Callers get it
 * through InstanceProvider rather than the private constructor.
 */
package com.cyrafen.commonsdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.cyrafen.commonsdk.manager.InstanceProvider;

public class MainHandler extends Handler {

      private MainHandler() {
            super(Looper.getMainLooper());
      }

      public static MainHandler getInstance() {
            return InstanceProvider.get(MainHandler.class);
      }
}
