/*
 * Draws a circular countdown with three phases chosen by setState: a check mark drawn stroke by
 * stroke inside a growing ring, a countdown arc with the remaining count as text, and a cross
 * drawn stroke by stroke inside a growing thin ring. Two half-second ValueAnimators drive the
 * start and complete drawings by writing fractions that onDraw reads. A Handler runnable advances
 * progress once per second and switches to the complete phase by itself once progress passes
 * totalProgress. The check and cross paths are built in onSizeChanged, so the view must be sized
 * before it draws. A listener is told when each animation starts or is cancelled, and when the
 * countdown's first tick runs.
 */
package com.cyrafen.lib.base.view.bar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.cyrafen.lib.base.R;

public class TimeProgressBar extends View {
    /**
     * Callbacks for the phases: the two Begin methods are invoked from the animators' start and
     * cancel events, and onTick only from a tick that finds progress at 0.
     */
    public interface ProgressListener {
        void onStartAnimationBegin();
        void onCompleteAnimationBegin();
        void onTick();
    }
    /**
     * State codes accepted by setState and switched on in onDraw; the state field starts at 0, so
     * a new view draws the start phase with startProgress 0 until an animator runs.
     */
    static final int STATE_START = 0;
    static final int STATE_COMPLETE =  1;
    static final int STATE_PROGRESS = 2;
    /**
     * Elapsed steps; setState(STATE_PROGRESS) resets it to 0 and each tick adds 1, and the text
     * shows totalProgress minus this value.
     */
    private int progress = 50;
    private int state;
    private int textColor;//文本颜色
    private int firstColor;//第一圈的颜色
    private int secondColor;//第二圈的颜色
    private int totalProgress = 100; //总进度
    private float strokeWidth;//圆弧宽度
    private float radius;//内圆半径
    private float textSize;//字体大小
    private float textWidth;//字体的宽度
    /**
     * Full text height, descent plus the magnitude of ascent, taken from the font metrics; a third
     * of it is added to the centre y so the baseline sits near the vertical centre.
     */
    private float textOffset;
    private String unit = "";
    /**
     * Fractions from 0 to 1 written by the start and end animators and read by onDraw to set how
     * much of the check or cross is drawn and how large the ring is.
     */
    private float startProgress = 0;
    private float endProgress = 0;
    private Paint arcPaint;
    private Paint circlePaint;
    private Paint checkPaint;
    private Paint textPaint;//文字画笔
    private RectF arcRect;
    /**
     * Built with the no-argument constructor, so tick callbacks run on the looper of the thread
     * that created the view.
     */
    private Handler handler = new Handler();
    private ProgressListener listener;
    private Path checkPath;
    private PathMeasure checkMeasure;
    private Path crossPath1;
    private PathMeasure crossMeasure1;
    private Path crossPath2;
    private PathMeasure crossMeasure2;
    private Path animPath;
    private ValueAnimator startAnimator;
    private ValueAnimator endAnimator;
    public TimeProgressBar(Context context) {
        this(context, null);
    }
    public TimeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TimeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(final Context context,final AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeProgressBar);
        textColor = array.getColor(R.styleable.TimeProgressBar_text_color,           Color.WHITE);
        firstColor = array.getColor(R.styleable.TimeProgressBar_first_progress_color,    ContextCompat.getColor(context, R.color.color_orange_1));
        secondColor = array.getColor(R.styleable.TimeProgressBar_second_progress_color, ContextCompat.getColor(context, R.color.color_gray));
        // Dimension attributes are cast to int, so fractional pixel sizes are truncated; the
        // defaults are 20sp text and a 6dp stroke.
        textSize = (int)array.getDimension(R.styleable.TimeProgressBar_text_size,     spToPx(20));
        strokeWidth = (int)array.getDimension(R.styleable.TimeProgressBar_stroke_width, dpToPx(6));
        array.recycle();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(firstColor);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        // The background ring uses a quarter of the arc's stroke width.
        circlePaint.setStrokeWidth(strokeWidth/4);
        circlePaint.setColor(secondColor);

        checkPaint = new Paint();
        checkPaint.setAntiAlias(true);
        checkPaint.setDither(true);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        checkPaint.setStrokeWidth(strokeWidth);
        checkPaint.setColor(textColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        textOffset = fm.descent + Math.abs(fm.ascent);

        startAnimator = ValueAnimator.ofFloat(0, 1);
        startAnimator.setDuration(500);
        startAnimator.setInterpolator(new AccelerateInterpolator());
        startAnimator.addUpdateListener(valueAnimator -> {
            startProgress = (Float)valueAnimator.getAnimatedValue();
            TimeProgressBar.this.invalidate();
        });
        // Both the start and cancel events report onStartAnimationBegin, so a listener also hears
        // it when release cancels a running start animation; the end animator below does the same
        // with onCompleteAnimationBegin.
        startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if(listener != null) {
                    listener.onStartAnimationBegin();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if(listener != null) {
                    listener.onStartAnimationBegin();
                }
            }
        });
        endAnimator = ValueAnimator.ofFloat(0,1);
        endAnimator.setDuration(500);
        endAnimator.setInterpolator(new AccelerateInterpolator());
        endAnimator.addUpdateListener(valueAnimator -> {
            endProgress = (Float)valueAnimator.getAnimatedValue();
            TimeProgressBar.this.invalidate();
        });
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if(listener != null) {
                    listener.onCompleteAnimationBegin();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if(listener != null) {
                    listener.onCompleteAnimationBegin();
                }
            }
        });
    }

    // Advances the countdown once per second and switches to the complete state at the end
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // onTick fires only on a run that sees progress at 0, which is the immediate post made
            // by setState(STATE_PROGRESS) unless setProgress changed the value first.
            if(progress == 0 && listener != null) {
                listener.onTick();
            }
            postInvalidate();
            // Example with totalProgress 100: runs see progress 0 through 100, and each one
            // reschedules a second later; the run that raises it to 101 stops rescheduling and
            // enters the complete phase, so 0 stays on screen for a second before the cross
            // animates.
            progress ++;
            if(progress <= totalProgress) {
                handler.postDelayed(this, 1000);
            }
            else {
                setState(STATE_COMPLETE);
            }
        }
    };

    private void drawStartState(final Canvas canvas) {
        animPath = new Path();
        // Draws the leading startProgress fraction of the check path; with startProgress 0.5 and a
        // check length of 80 px, the first 40 px are drawn.
        checkMeasure.getSegment(0, checkMeasure.getLength() * startProgress, animPath, true);
        animPath.rLineTo(0, 0);
        canvas.drawPath(animPath,arcPaint);
        // Ring radius grows from 0.8 to 1.0 of radius as the animation runs; with radius 100 and
        // startProgress 0.5 it is 90.
        canvas.drawCircle(getWidth()/2, getHeight()/2,
                (float)(radius * (startProgress * 0.2 + 0.8)),arcPaint);
    }

    private void drawCountdownState(final Canvas canvas) {
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius,circlePaint);
        // The arc starts at 12 o'clock and sweeps clockwise in proportion to elapsed steps;
        // progress 25 of 100 gives a 90 degree sweep.
        canvas.drawArc(arcRect, -90, (float) progress / totalProgress * 360, false, arcPaint);
        // The text is the remaining steps followed by unit, which defaults to an empty string, and
        // it is centred horizontally by its measured width.
        final String text = (totalProgress - progress) + unit;
        textWidth = textPaint.measureText(text, 0, text.length());
        canvas.drawText(text, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textOffset / 3, textPaint);
    }

    private void drawCompleteState(final Canvas canvas) {
        animPath = new Path();
        // Both cross strokes use the same endProgress, so they grow together, drawn in the text
        // colour.
        crossMeasure1.getSegment(0, crossMeasure1.getLength() * endProgress, animPath, true);
        animPath.rLineTo(0, 0);
        canvas.drawPath(animPath,checkPaint);
        animPath = new Path();
        crossMeasure2.getSegment(0, crossMeasure2.getLength() * endProgress, animPath, true);
        animPath.rLineTo(0, 0);
        canvas.drawPath(animPath,checkPaint);
        // Same 0.8 to 1.0 growth as in the start phase, but drawn with the thin background-ring
        // paint.
        canvas.drawCircle(getWidth()/2, getHeight()/2,
                (float)(radius * (endProgress * 0.2 + 0.8)),circlePaint);
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Stops the tick and both animators, then drops the handler; stopTimer runs first because it
     * uses the handler, so this must be the last timer call on the view.
     */
    public void release() {
        stopTimer();
        startAnimator.cancel();
        endAnimator.cancel();
        handler = null;
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }

    /**
     * Removes only pending tick posts; progress and state are left as they are.
     */
    public void stopTimer() {
        handler.removeCallbacks(tickRunnable);
    }

    public int getState() {
        return state;
    }

    @Override protected void onDraw(Canvas canvas) {
        // Values other than the three state codes draw nothing.
        switch (state) {
            case STATE_START:
                drawStartState(canvas);
                break;
            case STATE_PROGRESS:
                drawCountdownState(canvas);
                break;
            case STATE_COMPLETE:
                drawCompleteState(canvas);
                break;
                default: break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Leaves one stroke width of margin inside half the width; getWidth()/2 is integer
        // division, so a 201 px view with a 16 px stroke gives radius 84.
        radius = getWidth() / 2 - strokeWidth;
        arcRect = new RectF(getWidth()/2-radius,getHeight()/2-radius, getWidth()/2+radius,getHeight()/2+radius);
        checkPath = new Path();
        // Check and cross coordinates are fractions of the width on both axes, so they are centred
        // only in a square view; at width 200 the check runs through (70,110), (90,130) and
        // (130,80).
        checkPath.moveTo(getWidth() * 0.7f / 2,getWidth() * 1.1f / 2);
        checkPath.lineTo(getWidth() * 0.9f / 2,getWidth() * 1.3f / 2);
        checkPath.lineTo(getWidth() * 1.3f / 2,getWidth() * 0.8f / 2);
        checkMeasure = new PathMeasure(checkPath, false);

        // At width 200 the two cross lines run from (80,80) to (120,120) and from (120,80) to
        // (80,120).
        crossPath1 = new Path();
        crossPath1.moveTo(getWidth() * 0.8f / 2,getWidth() * 0.8f / 2);
        crossPath1.lineTo(getWidth() * 1.2f / 2,getWidth() * 1.2f / 2);
        crossMeasure1 = new PathMeasure(crossPath1, false);

        crossPath2 = new Path();
        crossPath2.moveTo(getWidth() * 1.2f / 2,getWidth() * 0.8f / 2);
        crossPath2.lineTo(getWidth() * 0.8f / 2,getWidth() * 1.2f / 2);
        crossMeasure2 = new PathMeasure(crossPath2, false);
    }

    public void setOnListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * During the countdown this changes the value the next tick counts on from.
     */
    public void setProgress(final int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setState(final int state) {
        // The state is stored before any animator or tick starts, so the redraws they trigger
        // already use it.
        this.state = state;
        switch (state) {
            case STATE_START:
                stopTimer(); startAnimator.start();
                break;
            case STATE_PROGRESS:
                // Progress is reset and any pending tick removed before posting, so only one tick
                // chain runs and its first run fires onTick.
                progress = 0;
                stopTimer();
                handler.post(tickRunnable);
                break;
            case STATE_COMPLETE:
                stopTimer(); endAnimator.start();
                break;
                default: break;
        }
    }

    /**
     * 设置最大进度
     * @param totalProgress
     */
    public void setTotalProgress(int totalProgress) {
        // No redraw is requested; the new total takes effect at the next draw or tick.
        this.totalProgress = totalProgress;
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }
}
