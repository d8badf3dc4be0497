/*
 * Draws the scanner overlay on each onDraw: a square frame centred in the view, a mask colour over
 * everything outside it and an orange border around it.
 */
package com.cyrafen.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyrafen.moudle.zxing.R;
import com.qrscan.support.ScreenAdapter;

/**
 * The scanner's overlay on the camera preview: the screen dimmed around a clear square frame in
 * the middle, where the code is to be held. drawViewfinder() redraws it.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate only schedules a redraw; onDraw then recomputes the frame from the current size.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The side is capped by both the view and ScreenAdapter.frameSide. For a 1080 by 1920 view
        // with frameSide 700: side 700, left 190, top 610.
        int side = Math.min(Math.min(width, height), ScreenAdapter.frameSide);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_mask));
        // The four mask bands (top, left, right, bottom) do not overlap, so a translucent mask
        // colour is equally dark everywhere.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The 4 px stroke is centred on the frame edge, so half of it lies over the mask.
        paint.setStrokeWidth(4);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_orange_1));
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
