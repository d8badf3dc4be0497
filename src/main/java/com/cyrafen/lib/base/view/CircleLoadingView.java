/*
 * Draws ten dots evenly spaced on a circle whose sizes shrink over a repeating one-second
 * animation. The first onDraw starts the animator, a delayed task restarts it at the end of each
 * run, and while it runs each frame reads the animated value into progress and invalidates again.
 * Detaching cancels the task and lets the next draw start over.
 */
package com.cyrafen.lib.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyrafen.lib.base.R;

public class CircleLoadingView extends View {
    private float sweepAngle;
    private float radius;
    private float maxDotRadius;
    private int circleColor;
    private Paint paint;
    private int centerX;
    private int centerY;
    private boolean started = false;
    private float progress = 0;
    private ValueAnimator animator;
    private Runnable refreshTask = () -> {
        startAnimation();
        invalidate();
    };

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleLoadingView);
        circleColor = typedArray.getColor(R.styleable.CircleLoadingView_circle_color, Color.GRAY);
        typedArray.recycle();

        // paint
        paint = new Paint();
        paint.setColor(circleColor);
    }

    private float normalizeRadius(float radius) {
        if (radius < 0) {
            return maxDotRadius + radius;
        }
        return radius;
    }

    private void startAnimation() {
        if (animator == null) {
            // Animates from maxDotRadius down to 0; created once and restarted by refreshTask
            // every 1000 ms.
            animator = ValueAnimator.ofFloat(maxDotRadius, 0);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000);
        }
        animator.start();
        postDelayed(refreshTask, animator.getDuration());
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refreshTask);
        started = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!started) {
            // first start
            started = true;
            startAnimation();
        }
        for (int i = 0; i < 10; i++) {
            // Dot i sits 36*i degrees around from the bottom of the circle, because x subtracts
            // the sine and y adds the cosine.
            double x = centerX - radius * Math.sin(sweepAngle / 10 * i);
            double y = centerY + radius * Math.cos(sweepAngle / 10 * i);
            // With maxDotRadius 20 and progress 20, dot 0 gets 0 and dot 9 gets 18; negatives wrap
            // through normalizeRadius, e.g. progress 5 gives dot 0 a value of -15, drawn as 5.
            float radius_ = progress - maxDotRadius / 10 * (10 - i);
            canvas.drawCircle((float) x, (float) y, normalizeRadius(radius_), paint);
        }
        if (animator.isRunning()) {
            // progress is read after drawing, so each frame uses the value from the previous
            // frame.
            progress = (float) animator.getAnimatedValue();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        sweepAngle = (float) (Math.PI * 2);
        // Dot size and ring radius come from the width only; e.g. width 200 gives centerX 100,
        // maxDotRadius 20 and radius 80.
        maxDotRadius = centerX / 5f;
        radius = centerX - maxDotRadius;
    }
}
