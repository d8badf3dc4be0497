/*
 * Fills ChoiceDialog's icon, tip, confirm, cancel and background fields from the inflated layout
 * and routes confirm and cancel taps to the dialog's onClick; these fields must be set before any
 * of ChoiceDialog's setters run. unbind clears the fields and listeners, and only the first call
 * succeeds.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class ChoiceDialog_ViewBinding implements Unbinder {
    private ChoiceDialog target;

    private View confirmView;
    private View cancelView;

    public ChoiceDialog_ViewBinding(final ChoiceDialog target, View source) {
        this.target = target;

        View view;
        // Unlike the other choice bindings this one also requires an iv_icon view, which
        // setIconRes draws into.
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", AppCompatImageView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
        // The looked-up view serves as both the mTvConfirm field and confirmView, the handle kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", AppCompatTextView.class);
        confirmView = view;
        // DebouncingOnClickListener ignores clicks that follow in quick succession, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", AppCompatTextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ChoiceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcon = null;
        target.mTvTip = null;
        target.mTvConfirm = null;
        target.mTvCancel = null;
        target.mLayoutBg = null;

        // Detaching through the kept views is needed because the matching fields were nulled just
        // above.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
