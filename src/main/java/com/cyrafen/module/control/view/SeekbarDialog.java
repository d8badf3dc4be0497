/*
 * Dialog with view fields for a title, a brightness bar, two color bars and a range bar, all
 * filled by SeekbarDialog_ViewBinding; its constructor is protected and passes null to the base
 * dialog.
 */
package com.cyrafen.module.control.view;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaygoo.widget.RangeSeekBar;
import com.cyrafen.lib.base.view.bar.ColorSeekBar;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.lib.base.view.dialog.BaseDialog;

public class SeekbarDialog extends BaseDialog {
    ConstraintLayout mLayoutBg;
    AppCompatTextView mTvTitle;
    HorizontalSeekBar mSbBrt;
    ColorSeekBar mCsbRgbBar;
    ColorSeekBar mCsbCtBar;
    RangeSeekBar mRsbWBar;

    @Override
    protected int getLayoutRes() {
        throw new AbstractMethodError();
    }

    protected SeekbarDialog() {
        super(null);
    }
}
