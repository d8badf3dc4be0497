package com.cyrafen.lib.base.view.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.cyrafen.lib.base.R;

/**
 * A seek bar over a gradient from a start colour to an end colour (by default cool to warm white).
 * It reports the progress and the colour under the thumb: while it moves, and once more when the
 * finger lifts. Either listener type may be set; the last one set is used.
 */
public class ColorSeekBar2 extends AppCompatSeekBar {
    private int startColor;
    private int endColor;
    private OnColorChangeListener listener;

    public ColorSeekBar2(Context context) {
        this(context, null);
    }

    public ColorSeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public ColorSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorSeekBar2);
        startColor = ta.getColor(R.styleable.ColorSeekBar2_csb_start_color, ContextCompat.getColor(context, R.color.color_csb_start));
        endColor = ta.getColor(R.styleable.ColorSeekBar2_csb_end_color, ContextCompat.getColor(context, R.color.color_csb_end));
        ta.recycle();
        GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        // Corners of 4 dp.
        track.setCornerRadius(context.getResources().getDisplayMetrics().density * 4);
        setProgressDrawable(track);
        // This is the seek bar's only listener. An outside setOnSeekBarChangeListener would
        // replace it and end the reports.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Reports the raw progress, not a ratio.
                    listener.onColorChanging(progress, getColor(), fromUser);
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
                    listener.onColorChanged(getProgress(), getColor(), true);
                }
            }
        });
    }

    /**
     * The gradient's colour at the current progress, e.g. the start colour at 0.
     */
    public int getColor() {
        // Each ARGB channel is blended linearly, e.g. progress 25 of 100 is a quarter of the way
        // to the end colour. A max of 0 gives the start colour.
        return ColorUtils.blendARGB(startColor, endColor, getMax() == 0 ? 0 : (float) getProgress() / getMax());
    }

    /**
     * Replaces any listener set before, of either type.
     */
    public void setOnColorChangedListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The same reports under the other listener's names.
     */
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        // Wraps the listener in the other type. Null clears it. Note that onColorChanged here is
        // the moving report, and onColorChangeFinished is the lift.
        setOnColorChangedListener(listener == null ? null : new OnColorChangeListener() {
            @Override
            public void onStartTracking() {
                listener.onColorChangeStart();
            }

            @Override
            public void onColorChanging(int progress, int color, boolean fromUser) {
                listener.onColorChanged(progress, color, fromUser);
            }

            @Override
            public void onColorChanged(int progress, int color, boolean fromUser) {
                listener.onColorChangeFinished(progress, color, fromUser);
            }
        });
    }

    public interface OnColorChangeListener {
        void onStartTracking();

        /**
         * While the thumb moves, by a drag (fromUser true) or by setProgress (false).
         */
        void onColorChanging(int progress, int color, boolean fromUser);

        /**
         * When the finger lifts.
         */
        void onColorChanged(int progress, int color, boolean fromUser);
    }

    /**
     * The same three reports: start, moving, and lift, in that order.
     */
    public interface OnColorChangedListener {
        void onColorChangeStart();

        void onColorChanged(int progress, int color, boolean fromUser);

        void onColorChangeFinished(int progress, int color, boolean fromUser);
    }
}
