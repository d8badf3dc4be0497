package com.cyrafen.lib.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.cyrafen.lib.base.R;

/**
 * An on/off switch: a rounded track, coloured by state, with a white knob at its left (off) or
 * right (on) end. A tap toggles it and reports to the OnCheckedChangeListener;
 * setCheckedNotByUser sets the state without reporting.
 */
public class SwitchButton extends CompoundButton {
    private int checkedColor;
    private int uncheckedColor;
    private Paint paint;
    private RectF track = new RectF();
    /**
     * Kept here so setCheckedNotByUser can put the listener back after detaching it.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        checkedColor = ta.getColor(R.styleable.SwitchButton_sb_checked_color, ContextCompat.getColor(context, R.color.color_switch_checked));
        uncheckedColor = ta.getColor(R.styleable.SwitchButton_sb_unchecked_color, ContextCompat.getColor(context, R.color.color_switch_unchecked));
        ta.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Clickable, so a tap reaches CompoundButton's toggle.
        setClickable(true);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state as the program's, not the user's: the listener doesn't hear of it.
     */
    public void setCheckedNotByUser(boolean checked) {
        // Detached around setChecked so the change isn't reported, then restored.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 x 28 dp unless the layout sets a size
        float density = getResources().getDisplayMetrics().density;
        // super.onMeasure isn't called, so any text or button drawable plays no part in the size.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    /**
     * super.onDraw isn't called, so CompoundButton's text and button drawable are never drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height, so the ends are full semicircles.
        float radius = track.height() / 2;
        paint.setColor(isChecked() ? checkedColor : uncheckedColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        // the knob sits inside the track, a tenth of its height from the edge
        float knobRadius = radius * 0.8f;
        // One radius in from the end centres the knob in the rounded cap.
        float cx = isChecked() ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), knobRadius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track fills the view inside its padding.
        track.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }
}
