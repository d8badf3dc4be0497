/*
 * Dialog built on BaseDialog that holds a title, a ColorSeekBar and a background layout;
 * CalibrateDialog_ViewBinding fills these fields and routes the reduce, add and save clicks to
 * onViewClicked.
 */
package com.cyrafen.module.control.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.lib.base.view.bar.ColorSeekBar;
import com.cyrafen.lib.base.view.dialog.BaseDialog;

public class CalibrateDialog extends BaseDialog {

    AppCompatTextView mTvTitle;
    ColorSeekBar mColorSeekBar;

    ConstraintLayout mLayoutBg;

    protected CalibrateDialog() {
        super(null);
    }

    @Override
    protected int getLayoutRes() {
        throw new AbstractMethodError();
    }

    public void onViewClicked(View v) {
        throw null;
    }
}
