/*
 * Binds ChoiceDialog3's five views by id from the inflated layout into the dialog's fields and
 * forwards clicks on the confirm and cancel views to its onClick. Each lookup uses ButterKnife's
 * required-view helpers, which fail when an id is absent or the view has the wrong type. unbind
 * reverses every assignment and may be called once.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class ChoiceDialog3_ViewBinding implements Unbinder {
    private ChoiceDialog3 target;

    private View confirmView;
    private View cancelView;

    public ChoiceDialog3_ViewBinding(final ChoiceDialog3 target, View source) {
        this.target = target;

        View view;
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
        // The same view fills mTvConfirm and is kept in confirmView, the handle unbind uses to
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", AppCompatTextView.class);
        confirmView = view;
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
            // Both buttons share onClick, which receives the clicked view to branch on.
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ChoiceDialog3 target = this.target;
        // Clearing target before anything else makes a second unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTip = null;
        target.mTvConfirm = null;
        target.mTvCancel = null;
        target.mLayoutBg = null;
        target.mTvTitle = null;

        // Listeners are removed through the kept views, since the fields they were cast into are
        // already null.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
