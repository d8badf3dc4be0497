/*
 * Supplies two cache sizes: one computed from the device memory class and one fixed. The default
 * computes a capped size and reports a fixed size of zero.
 */
package com.cyrafen.commonsdk.cache;

import android.app.ActivityManager;
import android.content.Context;

public interface CacheSizeProvider {
    public static final CacheSizeProvider DEFAULT = new CacheSizeProvider() {
        @Override
        public int computeCacheSize(Context context) {
            int i = ((ActivityManager) context.getSystemService("activity")).getMemoryClass();
            // The memory class in megabytes is multiplied by 0.002 and by 1024, which gives about
            // two entries per megabyte; for example, 256 gives 524, which is then capped to 150.
            i = (int) (i * 0.002F * 1024.0F);
            if(i >= 150) {
                i = 150;
            }
            return i;
        }

        @Override
        public int getFixedSize() {
            return 0;
        }
    };

    int computeCacheSize(Context context);

    int getFixedSize();
}
