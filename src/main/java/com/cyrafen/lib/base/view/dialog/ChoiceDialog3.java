/*
 * Holds the title, tip, confirm, cancel and background view fields and the onClick entry point
 * that ChoiceDialog3_ViewBinding fills and calls.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public class ChoiceDialog3 extends BaseDialog {
    /**
     * Package-private so the binding class can assign them.
     */
    AppCompatTextView mTvTip;
    AppCompatTextView mTvConfirm;
    AppCompatTextView mTvCancel;
    ConstraintLayout mLayoutBg;
    AppCompatTextView mTvTitle;

    public void onClick(View view) {
        throw null;
    }

    @Override
    protected int getLayoutRes() {
        throw new AbstractMethodError();
    }

    protected ChoiceDialog3() {
        super(null);
    }
}
