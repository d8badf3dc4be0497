// Stands in for the qrscan helper's ScreenAdapter: the screen sizes the scan frame is fitted to.
package com.qrscan.support;

import android.content.Context;

public final class ScreenAdapter {

    public static int screenWidth;

    /** Side of the square scan frame in pixels: 5/8 of the shortest screen side given to setSize. */
    public static int frameSide;

    private ScreenAdapter() {
    }

    /** Takes one side of the screen in pixels (CaptureActivity gives the width, then the height). */
    public static void setSize(Context context, int side) {
        int frame = side * 5 / 8;
        if (frameSide == 0 || frame < frameSide) {
            frameSide = frame;
        }
    }
}
