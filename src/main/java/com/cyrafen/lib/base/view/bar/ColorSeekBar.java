package com.cyrafen.lib.base.view.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar whose track is a picture (setBackgroundBitmap) or, until one is set, the hue
 * spectrum. It reports where the thumb stands, as a ratio from 0 to 1, and the colour of the track
 * there: while it moves, and once more when the finger lifts.
 */
public class ColorSeekBar extends AppCompatSeekBar {
    private Bitmap bitmap;
    private OnColorChangedListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // Passing seekBarStyle keeps the theme's thumb and look.
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops from 0 to 360 degrees, matching getColor's ratio times 360.
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hues));
        // This is the seek bar's only listener. An outside setOnSeekBarChangeListener would
        // replace it and end the reports.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onColorChanging(getRatio(), getColor(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTracking();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // Always reported as fromUser true.
                    listener.onColorChanged(getRatio(), getColor(), true);
                }
            }
        });
    }

    private float getRatio() {
        // A max of 0 gives 0 instead of dividing by zero.
        return getMax() == 0 ? 0 : (float) getProgress() / getMax();
    }

    /**
     * The track's colour under the thumb: the picture's pixel on its middle row, or the hue.
     */
    private int getColor() {
        if (bitmap == null) {
            // E.g. a ratio of 0.5 gives hue 180, cyan.
            return Color.HSVToColor(new float[]{getRatio() * 360f, 1f, 1f});
        }
        // A ratio of 1 would be one past the last column, so it is clamped.
        int x = Math.min(bitmap.getWidth() - 1, (int) (getRatio() * bitmap.getWidth()));
        return bitmap.getPixel(x, bitmap.getHeight() / 2);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The picture is stretched over the track, and getColor reads from it from now on.
        setProgressDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public interface OnColorChangedListener {
        void onStartTracking();

        /**
         * While the thumb moves, by a drag (fromUser true) or by setProgress (false).
         */
        void onColorChanging(float boundedRatio, int color, boolean fromUser);

        /**
         * When the finger lifts.
         */
        void onColorChanged(float boundedRatio, int color, boolean fromUser);
    }
}
