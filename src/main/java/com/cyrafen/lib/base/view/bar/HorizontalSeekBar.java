package com.cyrafen.lib.base.view.bar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The horizontal slider of the colour screens (brightness, white, speed): a plain seek bar from 0
 * to android:max (100 unless the layout says otherwise) that reports drags through its
 * SeekBar.OnSeekBarChangeListener with fromUser true.
 */
public class HorizontalSeekBar extends AppCompatSeekBar {

    /**
     * All three constructors pass straight to AppCompatSeekBar, so inflating from XML with
     * attributes and a style works as it does for the base class.
     */
    public HorizontalSeekBar(Context context) {
        super(context);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
