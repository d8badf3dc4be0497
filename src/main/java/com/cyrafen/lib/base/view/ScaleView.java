/*
 * Draws a horizontal ruler with one tick per integer from minValue to maxValue under a fixed
 * centre line, and lets the user drag or fling it to pick a value that is shown as text below.
 * Touch moves two coordinates by the same amount: drawOffset, the x of the minValue tick, and
 * currentX, whose distance from centerX in tick spacings gives valueOffset. After release, a fling
 * advances step by step until it slows. A main-looper Handler then checks whether the ruler rests
 * on a tick; if it does not, a short animation snaps both coordinates onto the nearest tick and
 * the check runs again. The listener hears each drag step and, once the ruler settles, a final
 * value.
 */
package com.cyrafen.lib.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;

import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.lib.base.R;

/**
 * Description：度量衡标尺
 */
public class ScaleView extends View {

    /**
     * Radius of the dot drawn above the baseValue tick; half of it is used as the stroke width.
     */
    private int r;
    private int textSize;
    private int lineHeight;
    private int minValue;
    private int maxValue;
    private int baseValue;
    private int textValueMode; //2 显示当前真实值，其余显示偏移量
    private int baseLineColor;
    private int defaultColor;
    private int enabledColor;
    private boolean enabled = true;
    /**
     * Moves with drags and flings; (centerX - currentX) / tickSpacing is the selected offset.
     * Dragging, fling steps and setCurPosition move it by the same amount as drawOffset, so
     * drawOffset - minOffset matches currentX - centerX.
     */
    private int currentX;
    private float lastTouchX;
    /**
     * X coordinate of the minValue tick; each other tick is drawn at a multiple of tickSpacing to
     * its right.
     */
    private int drawOffset;
    private int minOffset;
    private int maxOffset;
    private int centerX;
    private int viewWidth;
    private int viewHeight;
    private boolean measured;
    private int tickSpacing;
    private int lineLength;
    /**
     * Horizontal fling speed in pixels per second, as given by the velocity tracker.
     */
    private float velocity;
    /**
     * Divides the squared velocity to get a fling step: 2000 px/s gives 4,000,000 / 1,000,000 = 4
     * px.
     */
    private float friction = 1000f * 1000;
    /**
     * Selected value relative to baseValue, kept so that baseValue + valueOffset stays within
     * minValue..maxValue.
     */
    private int valueOffset;
    private String unit = "";

    private ValueAnimator animator;
    private OnValueChangeListener listener;

    private Context context;
    private Paint paint;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleView);
        baseLineColor = typedArray.getColor(R.styleable.ScaleView_base_line_color, Color.YELLOW);
        defaultColor = typedArray.getColor(R.styleable.ScaleView_default_color, Color.GRAY);
        enabledColor = typedArray.getColor(R.styleable.ScaleView_enable_color, Color.WHITE);
        // The default of 8 is in pixels, while the text size default is 14 sp converted to pixels.
        r = typedArray.getDimensionPixelSize(R.styleable.ScaleView_base_circle_radius, 8);
        textSize = typedArray.getDimensionPixelSize(R.styleable.ScaleView_cur_text_size, DensityUtils.sp2px(this.context, 14.0F));
        minValue = typedArray.getInt(R.styleable.ScaleView_min_value, 0);
        maxValue = typedArray.getInt(R.styleable.ScaleView_max_value, 100);
        baseValue = typedArray.getInt(R.styleable.ScaleView_base_value, 0);
        textValueMode = typedArray.getInt(R.styleable.ScaleView_text_value_mode, 1);
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        // With the default radius of 8, the stroke width is 4.
        paint.setStrokeWidth(r >> 1);
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Rounds the distance of currentX from centerX to whole ticks and clamps the result to the
     * range. With tickSpacing 20, centerX 75 and currentX 35, this gives round(40 / 20) = 2.
     */
    private void updateValue() {
        valueOffset = Math.round(1f * (centerX - currentX) / tickSpacing);
        if (baseValue + valueOffset >= maxValue) {
            valueOffset = maxValue - baseValue;
        } else if (baseValue + valueOffset <= minValue) {
            valueOffset = minValue - baseValue;
        }
    }

    /**
     * True queues the stop check (message 11) on the main-looper handler; false drops any pending
     * one. Handler calls may come from the fling's worker thread.
     */
    private void scheduleSnap(boolean b) {
        if (b)
            handler.sendEmptyMessage(11);
        else
            handler.removeMessages(11);
    }

    /**
     * 2 * centerX - minOffset is the currentX at which the minValue tick sits on centerX. 2 *
     * centerX - maxOffset is the currentX at which the maxValue tick sits there. Past either
     * limit, both coordinates are pinned so that the end tick sits under the centre line.
     */
    private void clampPosition() {
        if (currentX > centerX + centerX - minOffset) {
            currentX = centerX + centerX - minOffset;
            drawOffset = centerX;
        } else if (currentX < centerX + centerX - maxOffset) {
            currentX = centerX + centerX - maxOffset;
            drawOffset = centerX - maxOffset + minOffset;
        }
        postInvalidate();
    }


    /**
     * Runs the first step on a new thread. post(this) then re-queues the same runnable on the
     * view's UI thread, so later steps run there. Each step moves by velocity² / friction and
     * reduces the speed by one tickSpacing.
     */
    private void startFling() {
        scheduleSnap(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                float offsetDelta = (velocity * velocity) / friction;
                if (velocity > 0 && flinging) {
                    velocity = velocity - tickSpacing;
                    drawOffset += offsetDelta;
                    currentX += offsetDelta;
                } else if (velocity < 0 && flinging) {
                    velocity = velocity + tickSpacing;
                    drawOffset -= offsetDelta;
                    currentX -= offsetDelta;
                }
                clampPosition();
                updateValue();
                postInvalidate();
                // tickSpacing / 10 is integer division: with spacing 20, stepping stops once a
                // step is 2 px or less, that is at about 1414 px/s.
                if (flinging && offsetDelta > tickSpacing / 10) {
                    post(this);
                    scheduleSnap(false);
                } else {
                    flinging = false;
                    scheduleSnap(true);
                }
            }
        }).start();
    }


    /**
     * Rounds the distance from centerX to whole ticks: with tickSpacing 20, centerX 75 and
     * currentX 48, the offset is -27, which rounds to -1 tick, so dest is 55. The end drawOffset
     * is chosen to keep the coordinate pairing.
     */
    private void startSnapAnimation() {
        PositionOffset start = new PositionOffset(currentX, drawOffset);
        int offset = currentX - centerX;
        int dest = Math.round(100f * offset / tickSpacing / 100f) * tickSpacing;
        dest += centerX;
        PositionOffset end = new PositionOffset(dest, dest - centerX + minOffset);
        // Interpolates position and offset linearly and together, so the ticks and the value move
        // as one.
        animator = ValueAnimator.ofObject(new TypeEvaluator<PositionOffset>() {
            @Override
            public PositionOffset evaluate(float v, PositionOffset startValue, PositionOffset endValue) {
                int p = (int) (startValue.getPosition() + (endValue.getPosition() - startValue.getPosition()) * v);
                int o = (int) (startValue.getOffset() + (endValue.getOffset() - startValue.getOffset()) * v);
                return new PositionOffset(p, o);
            }
        }, start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentX = ((PositionOffset) valueAnimator.getAnimatedValue()).getPosition();
                drawOffset = ((PositionOffset) valueAnimator.getAnimatedValue()).getOffset();
                clampPosition();
                updateValue();
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field and re-sending the stop check repeats the snap until the
                // check finds the ruler on a tick.
                ScaleView.this.animator = null;
                scheduleSnap(true);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(80);
        animator.start();
    }

    /**
     * Moves back to baseValue. With anim true, it also queues the stop check, which reports
     * scrollEnd true if the ruler is on a tick and otherwise starts the snap.
     */
    public void reset(boolean anim) {
        setCurPosition(baseValue);
        if (anim) {
            scheduleSnap(true);
        }
    }


    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a running snap animation so that it stops updating the view after detachment.
        handler.sendEmptyMessage(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When disabled, this colour also stays in use for the text and the centre line.
        paint.setColor(enabled ? enabledColor : defaultColor);
        for (int i = minValue; i <= maxValue; i++) {
            if (i == baseValue) {
                // The dot's centre sits 2r above the top of the centre line: ((h - lineLength) -
                // 4r) / 2.
                canvas.drawCircle(drawOffset + (i - minValue) * tickSpacing, ((viewHeight - lineLength) - (r << 2)) >> 1, r, paint);
            }
            canvas.drawLine(drawOffset + (i - minValue) * tickSpacing, (viewHeight - lineHeight) >> 1, drawOffset + (i - minValue) * tickSpacing, (viewHeight + lineHeight) >> 1, paint);
        }
        valueText = ((textValueMode == 2 ? (valueOffset + baseValue) : valueOffset) + unit);
        paint.setTextSize(textSize);
        paint.getTextBounds(valueText, 0, valueText.length(), textBounds);
        // The text is centred on centerX, with its baseline 1.5 text heights below the bottom of
        // the centre line.
        canvas.drawText(valueText, centerX - (textBounds.width() >> 1),
                (textBounds.height() * 1.5f + ((viewHeight + lineLength) >> 1)), paint);
        if (enabled) {
            paint.setColor(baseLineColor);
        }
        // The centre line is three tick heights long and is drawn last, so it lies over the ticks.
        canvas.drawLine(centerX, (viewHeight - lineLength) >> 1, centerX, (viewHeight + lineLength) >> 1, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layout values are computed only on the first measure; later size changes keep them.
        if (!measured) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            tickSpacing = viewWidth / 15;
            // The value centre sits at the fraction (baseValue - minValue) / (maxValue - minValue)
            // of the width, clamped to between a quarter and three quarters of the width. With
            // width 300, baseValue 0 and range 0..100, this gives 0, which becomes 75.
            centerX = (int) (viewWidth * ((baseValue - minValue) * 1f / (maxValue - minValue)));
            if (centerX < viewWidth >> 2) {
                centerX = viewWidth >> 2;
            } else if (centerX > viewWidth - (viewWidth >> 2)) {
                centerX = viewWidth - (viewWidth >> 2);
            }
            // minOffset is the x of the minValue tick when baseValue sits at centerX, and
            // maxOffset is the x of the maxValue tick in that same state. With width 300,
            // baseValue 0 and range 0..100, the spacing is 20, minOffset is 75 and maxOffset is
            // 2075.
            minOffset =centerX  - (baseValue - minValue) * tickSpacing;
            maxOffset =  centerX + tickSpacing * (maxValue - baseValue);
            currentX = centerX;
            drawOffset = minOffset;
            lineHeight = viewHeight / 7;
            lineLength = lineHeight * 3;
            measured = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // This local variable shadows the field, which is reached as this.currentX below.
        float currentX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.sendEmptyMessage(12);
                disallowParentIntercept();
                lastTouchX = currentX;
                flinging = false;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                disallowParentIntercept();
                velocityTracker.addMovement(event);
                // A leftward finger movement gives a positive offset, which lowers currentX and so
                // raises the value. Drags are not clamped here; clamping happens in fling steps
                // and in the snap animation.
                int offset = (int) (lastTouchX - currentX);
                drawOffset -= offset;
                this.currentX -= offset;
                updateValue();
                handler.sendEmptyMessage(10);
                invalidate();
                lastTouchX = currentX;
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give pixels per second, which is compared with the platform's
                // minimum fling speed.
                velocityTracker.computeCurrentVelocity(1000);
                velocity = velocityTracker.getXVelocity();
                int mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
                if (Math.abs(velocity) > mMinimumVelocity) {
                    flinging = true;
                    startFling();
                    // The tracker is kept here and cleared on the next ACTION_DOWN.
                    return true;
                }
            // A slow release falls through to this case and settles by snapping.
            case MotionEvent.ACTION_CANCEL:
                scheduleSnap(true);
                velocityTracker.recycle();
                velocityTracker = null;
        }
        return true;
    }

    /**
     * The value is absolute: valueOffset becomes value - baseValue, clamped to the range. It is
     * applied through post, on the UI thread.
     */
    public void setCurPosition(int value) {
        if (value < (minValue - baseValue) && value > maxValue - baseValue) {
            return;
        }
        if (valueOffset == value - baseValue) {
            return;
        }
        post(() -> {
            valueOffset = value - baseValue;
            if (baseValue + valueOffset >= maxValue) {
                valueOffset = maxValue - baseValue;
            } else if (baseValue + valueOffset <= minValue) {
                valueOffset = minValue - baseValue;
            }
            // With baseValue 0, value 3, tickSpacing 20 and centerX 75, currentX becomes 15 and
            // drawOffset becomes minOffset - 60.
            currentX = centerX - valueOffset * tickSpacing;
            drawOffset = currentX - centerX + minOffset;
            postInvalidate();
            clampPosition();
        });
    }


    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        postInvalidate();
    }

    public void setIValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    /**
     * offsetValue is valueOffset. scrollEnd is false for each drag step and true once the ruler
     * rests on a tick.
     */
    public interface OnValueChangeListener {
        void onValueChanged(int offsetValue, int baseValue, boolean scrollEnd);
    }

    /**
     * 动画效果的辅助类
     */
    private static class PositionOffset {
        PositionOffset(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        private int position;
        private int offset;

        public int getPosition() {
            return position;
        }

        public int getOffset() {
            return offset;
        }


    }

    /**
     * Bound to the main looper, so messages sent from the fling thread are still handled on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://一般情况
                    if (listener != null) {
                        listener.onValueChanged(valueOffset, baseValue, false);
                    }
                    break;
                case 11://滚动停止
                    // Reports only when currentX is an exact number of ticks from centerX and that
                    // count matches valueOffset; otherwise it snaps first.
                    if ((currentX - centerX) % tickSpacing == 0 && (centerX - currentX) / tickSpacing == valueOffset) {
                        if (listener != null) {
                            listener.onValueChanged(valueOffset, baseValue, true);
                        }
                    } else {
                        startSnapAnimation();
                    }
                    break;
                case 12://取消动画
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    break;
            }
        }
    };


    // Flinging.
    private boolean flinging;
    private VelocityTracker velocityTracker;


    String valueText;
    /**
     * Reused by each onDraw to measure the value text.
     */
    Rect textBounds = new Rect();
}
