/*
 * Device helpers: a vibration that does nothing for a null context or a device without a vibrator,
 * and a reader that turns a typed array resource into an array of resource ids.
 */
package com.cyrafen.commonsdk.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Vibrator;

public class ContextUtils {

    public static void vibrate(Context context, long milliseconds) {
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(milliseconds);
            }
        }
    }

    /**
     * 取数组资源文件中的资源id数组
     */
    public static int[] getResourceIds(Context context, int arrayId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        int[] result = new int[typedArray.length()];
        for (int i = 0; i < result.length; i++) {
            // Items that are not resource references come back as 0, the default passed here.
            result[i] = typedArray.getResourceId(i, 0);
        }
        // Recycling hands the TypedArray back to the system, so it must not be read after this
        // point; the ids have already been copied out.
        typedArray.recycle();
        return result;
    }
}
