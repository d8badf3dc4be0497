/*
 * Attaches BackDialog's list, background and back-label views from the inflated layout to the
 * dialog's fields and routes taps on the v_back view to onViewClicked. Any subclass of BackDialog
 * is accepted as target, and unbind clears the fields and the listener, succeeding only on its
 * first call.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class BackDialog_ViewBinding implements Unbinder {
    private BackDialog target;

    private View backView;

    public BackDialog_ViewBinding(final BackDialog target, View source) {
        this.target = target;

        View view;
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
        target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", AppCompatTextView.class);
        // The click target is v_back, a different view from the mTvBack label bound above; the
        // handler ignores the clicked view and calls the no-argument onViewClicked.
        view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BackDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvContent = null;
        target.mLayoutBg = null;
        target.mTvBack = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
