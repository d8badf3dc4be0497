package com.cyrafen.lib.base.view.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright, with its minimum at the bottom. The bar is laid out and drawn as a
 * horizontal one turned a quarter left, and touches are tracked along the height. A drag reports
 * onStartTrackingTouch, onProgressChanged with fromUser true and onStopTrackingTouch, as a
 * horizontal bar does; setProgress from code reports fromUser false.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Kept here as well because touches report to it directly, and trackTouch detaches and
     * reattaches it around setProgress.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        // Also handed to the superclass, so progress set from code still reaches the listener,
        // with fromUser false.
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measured as a horizontal bar as long as this one is high, then turned
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swaps the sizes back: the horizontal bar's width becomes this view's height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass lays out its track with width and height swapped, matching the turned
        // drawing.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // the horizontal bar's start ends up at the bottom
        canvas.rotate(-90);
        // After the quarter turn left the bar lies above the view; shifting by the height brings
        // it back in, with its start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // places the thumb along the height again
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event.getY());
                // falls through to end the drag
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every event is consumed while enabled, so the rest of the gesture keeps coming here.
        return true;
    }

    /**
     * The track runs from the bottom padding to the top one (the turned bar's left and right), so a
     * touch at the bottom gives the minimum and one at the top the maximum.
     */
    private void trackTouch(float y) {
        // Example: height 200 and both paddings 10 give available 180; a touch at y 100 gives (200
        // - 10 - 100) / 180 = 0.5, which is progress 50 with max 100.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float scale = available <= 0 ? 0 : (getHeight() - getPaddingLeft() - y) / available;
        scale = Math.max(0, Math.min(1, scale));
        int progress = Math.round(scale * getMax());
        // An unchanged progress reports nothing, so a still finger sends no repeats.
        if (progress == getProgress()) {
            return;
        }
        // set without the listener, which then hears of the change once, as the user's
        super.setOnSeekBarChangeListener(null);
        setProgress(progress);
        super.setOnSeekBarChangeListener(listener);
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), true);
        }
    }
}
