package com.cyrafen.lib.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * A colour field with a movable point. The field is the picture set with setBitmapBack, stretched
 * over the view, or until then the built-in one: hue from left to right, full colour at the top
 * fading to white at the bottom. A touch moves the point and reports the colour under it with its
 * position, x and y as percents of the width and height, the form the setters take back. A
 * negative position hides the point.
 */
public class ColorPickerView extends View {
    private Bitmap bitmapBack;
    private Paint paint;
    private Paint pointPaint;
    private Rect bounds = new Rect();
    private Shader hueShader;
    private Shader whiteShader;
    /**
     * -1 keeps the point hidden until the first touch or setPosition.
     */
    private float pointX = -1;
    private float pointY = -1;
    /**
     * 0 lets touches reach the whole width.
     */
    private float minXPercent = 0;
    private Random random = new Random();
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    /**
     * The colour of the field at x and y percent, e.g. 0 and 0 is red in the built-in field.
     */
    private int colorAt(float x, float y) {
        if (bitmapBack == null) {
            // 3.6 degrees per percent, so 100 percent is 360, red again. Saturation falls from 1
            // at the top to 0 at the bottom, matching the drawn shaders. E.g. 50, 50 gives hue 180
            // at half saturation.
            return Color.HSVToColor(new float[]{x * 3.6f, 1f - y / 100f, 1f});
        }
        // Percents map onto the bitmap's own size, not the view's. At 100 percent the index would
        // be one past the last pixel, so it is clamped.
        int px = Math.min(bitmapBack.getWidth() - 1, (int) (x / 100f * bitmapBack.getWidth()));
        int py = Math.min(bitmapBack.getHeight() - 1, (int) (y / 100f * bitmapBack.getHeight()));
        return bitmapBack.getPixel(px, py);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapBack != null) {
            // The paint is shared with the built-in field, so its shader must be cleared or the
            // bitmap would be drawn through it.
            paint.setShader(null);
            canvas.drawBitmap(bitmapBack, null, bounds, paint);
        } else {
            paint.setShader(hueShader);
            canvas.drawRect(bounds, paint);
            // The second layer runs from transparent at the top to white at the bottom over the
            // hues.
            paint.setShader(whiteShader);
            canvas.drawRect(bounds, paint);
        }
        if (pointX >= 0 && pointY >= 0) {
            float cx = pointX / 100f * getWidth();
            float cy = pointY / 100f * getHeight();
            // One twentieth of the shorter side, e.g. 20 px in a 400 by 600 view.
            float radius = Math.min(getWidth(), getHeight()) / 20f;
            pointPaint.setStyle(Paint.Style.FILL);
            // Filled with the colour under the point, then ringed in white so it shows on any
            // colour.
            pointPaint.setColor(colorAt(pointX, pointY));
            canvas.drawCircle(cx, cy, radius, pointPaint);
            pointPaint.setStyle(Paint.Style.STROKE);
            pointPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius, pointPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shaders depend on the size, so they are rebuilt on every size change.
        bounds.set(0, 0, w, h);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops, 0 to 360 degrees in steps of 60, so both ends are red and the hue
            // matches colorAt's x times 3.6.
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        hueShader = new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP);
        whiteShader = new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a size, the percent division would be by zero.
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // kept within the field, and no further left than minXPercent
        float x = Math.max(minXPercent, Math.min(100f, event.getX() * 100f / getWidth()));
        float y = Math.max(0f, Math.min(100f, event.getY() * 100f / getHeight()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // a scrolling parent must not take the drag
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // falls through: the point jumps to the finger
            case MotionEvent.ACTION_MOVE:
                // Down and move report onColorChanging. Only up reports onColorSelected. A cancel
                // reports nothing and leaves the point where it last was.
                setPosition(x, y);
                if (listener != null) {
                    listener.onColorChanging(colorAt(x, y), x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPosition(x, y);
                if (listener != null) {
                    listener.onColorSelected(colorAt(x, y), x, y);
                }
                break;
            default:
                break;
        }
        // Down must be consumed, or move and up would not come here.
        return true;
    }

    /**
     * A colour from a random place of the field.
     */
    public int getRandomColor() {
        // nextFloat stays below 1, so neither end is quite reached. The point doesn't move.
        return colorAt(random.nextFloat() * 100f, random.nextFloat() * 100f);
    }

    public void setBitmapBack(Bitmap bitmap) {
        // The point stays put, so its colour may change. Null brings back the built-in field.
        bitmapBack = bitmap;
        invalidate();
    }

    /**
     * Touches further left than this percent of the width count as at it.
     */
    public void setMinXPercent(float minXPercent) {
        // Only later touches are limited; setPosition still takes any value.
        this.minXPercent = minXPercent;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the point to x and y percent without reporting; a negative value hides it.
     */
    public void setPosition(float x, float y) {
        pointX = x;
        pointY = y;
        invalidate();
    }

    /**
     * The setters below are other names for setPosition.
     */
    public void setPickerPosition(float x, float y) {
        setPosition(x, y);
    }

    public void setPointPosition(float x, float y) {
        setPosition(x, y);
    }

    public void setPointerPosition(float x, float y) {
        setPosition(x, y);
    }

    public void setSelectorPosition(float x, float y) {
        setPosition(x, y);
    }

    /**
     * Two reports, each under several names: a default hands on to the next name, so a listener
     * overrides the one name it uses. color is the field's colour under the point, x and y its
     * percents.
     */
    public interface OnColorChangedListener {
        /**
         * While the finger is down or moves.
         */
        default void onColorChanging(int color, float x, float y) {
            onColorChanged(color, x, y);
        }

        default void onColorChanged(int color, float x, float y) {
        }

        /**
         * When the finger lifts.
         */
        default void onColorSelected(int color, float x, float y) {
            onColorPicked(color, x, y);
        }

        default void onColorPicked(int color, float x, float y) {
            onColorChangeFinished(color, x, y);
        }

        default void onColorChangeFinished(int color, float x, float y) {
        }
    }
}
