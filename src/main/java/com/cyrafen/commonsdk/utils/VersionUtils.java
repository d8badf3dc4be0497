package com.cyrafen.commonsdk.utils;

import android.os.Build;

/**
 * 功    能: 系统版本判断
 */
public final class VersionUtils {

      private VersionUtils() {
      }

      /**
       * Dangerous permissions are asked for at run time from Android 6.0 on.
       */
      public static boolean needsRuntimePermission() {
            // M is API 23.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
      }

      public static boolean isAtLeastLollipop() {
            // LOLLIPOP is API 21.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
      }
}
