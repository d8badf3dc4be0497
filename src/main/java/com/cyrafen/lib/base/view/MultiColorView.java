package com.cyrafen.lib.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyrafen.lib.base.R;

/**
 * A round swatch split into equal slices, one per colour of setColorArray, starting at the top
 * and going clockwise; one colour fills the whole circle. A thin outline keeps a white swatch
 * visible on a white row.
 */
public class MultiColorView extends View {
    /**
     * While this is empty, nothing is drawn.
     */
    private int[] colors = new int[0];
    private Paint paint;
    private Paint borderPaint;
    private RectF oval = new RectF();

    public MultiColorView(Context context) {
        this(context, null);
    }

    public MultiColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.color_multi_color_border));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length == 0) {
            return;
        }
        // E.g. three colours give slices of 120 degrees each, the first starting at -90, the top.
        float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // useCenter true draws wedges meeting at the centre, not a ring of arcs.
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
        }
        canvas.drawOval(oval, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the largest circle centred in the view, inside the outline
        float radius = Math.min(w, h) / 2f - borderPaint.getStrokeWidth();
        oval.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    public void setColorArray(int[] colors) {
        // Null is treated as no colours.
        this.colors = colors == null ? new int[0] : colors;
        invalidate();
    }
}
