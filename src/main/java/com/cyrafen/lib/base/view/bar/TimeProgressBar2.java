/*
 * Draws a static ring progress indicator: the elapsed part from the top in the first colour, the
 * remaining part in the second colour, and the remaining count with a suffix from a string
 * resource centred inside. Colours, sizes, progress and total come from XML attributes and can be
 * changed by the setters. All setters except setTotalProgress request a redraw. There is no timer;
 * callers move it forward through setProgress.
 */
package com.cyrafen.lib.base.view.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyrafen.lib.base.R;

public class TimeProgressBar2 extends View {

    private int textColor;//圆环里的字体颜色
    private int firstColor;//第一圈的颜色
    private int secondColor;//第二圈的颜色
    private int totalProgress; //总进度
    private int progress;
    private float strokeWidth;//圆弧宽度
    private float radius;//内圆半径
    private float textSize;//字体大小
    private float textOffset;
    private float textWidth;//字体的宽度
    private Paint arcPaint;
    private Paint textPaint;//文字画笔
    private RectF arcRect;
    /**
     * Assigned before initAttributes runs, because the colour defaults there are resolved through
     * this field.
     */
    private Context context;
    public TimeProgressBar2(Context context) {
        this(context, null);
    }

    public TimeProgressBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeProgressBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);

        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full text height; a third of it is added to the centre y when drawing so the text sits
        // near the vertical centre.
        textOffset = fm.descent + Math.abs(fm.ascent);
    }

    private void initAttributes(final Context context,final AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeProgressBar2);
        textColor = array.getColor(R.styleable.TimeProgressBar2_text_color,           ContextCompat.getColor(this.context, R.color.color_orange_light));
        firstColor = array.getColor(R.styleable.TimeProgressBar2_first_progress_color,    ContextCompat.getColor(this.context, R.color.color_orange_dark));
        secondColor = array.getColor(R.styleable.TimeProgressBar2_second_progress_color, ContextCompat.getColor(this.context, R.color.color_time_progressbar2_default_bg));
        // Defaults are 20sp text, an 8dp stroke, progress 0 and a total of 60; dimensions are
        // truncated to whole pixels.
        textSize = (int)array.getDimension(R.styleable.TimeProgressBar2_text_size,     spToPx(20));
        strokeWidth = (int)array.getDimension(R.styleable.TimeProgressBar2_stroke_width, dpToPx(8));
        progress = array.getInt(R.styleable.TimeProgressBar2_current_progress, 0);
        totalProgress = array.getInt(R.styleable.TimeProgressBar2_total_progress,60);
        array.recycle();
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }

    @Override protected void onDraw(Canvas canvas) {
        // A negative progress draws nothing, leaving the view blank.
        if(progress >= 0) {
            arcPaint.setColor(secondColor);
            // The remaining arc starts where the elapsed arc ends; with total 60 and progress 15
            // it starts at 0 degrees (3 o'clock) and sweeps 270, while the elapsed arc below
            // sweeps 90 from 12 o'clock.
            canvas.drawArc(arcRect, (float) progress / totalProgress * 360 - 90, (float) (totalProgress - progress) / totalProgress * 360,false,arcPaint);
            arcPaint.setColor(firstColor);
            canvas.drawArc(arcRect, -90, (float) progress / totalProgress * 360, false, arcPaint);
            // The count is totalProgress minus progress plus a suffix read from resources on each
            // draw.
            final String text = (totalProgress - progress) + getResources().getString(R.string.s);
            textWidth = textPaint.measureText(text, 0, text.length());
            textPaint.setColor(textColor);
            canvas.drawText(text, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textOffset / 3, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth()/2 is integer division, and one stroke width is left as margin around the
        // ring.
        radius = getWidth() / 2 - strokeWidth;
        arcRect = new RectF(getWidth()/2-radius,getHeight()/2-radius,getWidth()/2+radius,getHeight()/2+radius);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // postInvalidate lets this and the other redrawing setters be called from a thread other
        // than the UI thread.
        postInvalidate();
    }

    public void setFirstProgressColor(final int firstColor) {
        this.firstColor = firstColor;
        postInvalidate();
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setSecondProgressColor(final int secondColor) {
        this.secondColor = secondColor;
        postInvalidate();
    }

    /**
     * 设置最大进度
     * @param totalProgress
     */
    public void setTotalProgress(int totalProgress) {
        // Unlike the other setters, this requests no redraw.
        this.totalProgress = totalProgress;
    }
}
