/*
 * Converts dp and sp to pixels with the display metrics of the context's resources.
 */
package com.cyrafen.commonsdk.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 功    能: dp/sp 与 px 换算
 */
public final class DensityUtils {

      private DensityUtils() {
      }

      public static float dp2pxFloat(Context context, float dp) {
            // dp times the display density, e.g. 10 dp at density 2.0 gives 20.0 px.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
      }

      /**
       * Rounded to the nearest pixel.
       */
      public static int dp2px(Context context, float dp) {
            return Math.round(dp2pxFloat(context, dp));
      }

      public static int sp2px(Context context, float sp) {
            // sp also scales by the user's font size setting.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
      }
}
