/*
 * Shows short toasts through the main-thread handler, building the one Toast on the application
 * context and changing only its text afterwards.
 */
package com.cyrafen.commonsdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 使用单例吐司, 多个吐司顶掉上一个吐司
 */
public class ToastUtils {

      private static Toast toast;

      /**
       * 通过资源 id 取出字符串展示
       */
      public static void showResId(Context context, int resId) {
            // A null context is ignored; an unknown resId makes getString throw
            // Resources.NotFoundException.
            if (context != null) {
                  ToastUtils.show(context.getResources().getString(resId));
            }
      }

      public static void show(String str) {
            // Posting to the main looper lets callers on any thread show text, while the Toast is
            // created and changed only on that thread.
            MainHandler.getInstance().post(() -> {
                  if (toast == null) {
                        toast = Toast.makeText(ActivityUtils.getApp(), str, Toast.LENGTH_SHORT);
                  } else {
                        toast.setText(str);
                  }
                  toast.show();
            });
      }
}
