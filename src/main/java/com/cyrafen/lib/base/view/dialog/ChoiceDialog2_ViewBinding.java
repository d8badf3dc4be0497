/*
 * Wires ChoiceDialog2 to its inflated layout: the tip, confirm, cancel, background and title views
 * are looked up by id and stored in the dialog's fields, and both buttons forward clicks to the
 * dialog's onClick. unbind nulls every field and detaches both listeners, and a second call
 * throws.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class ChoiceDialog2_ViewBinding implements Unbinder {
    private ChoiceDialog2 target;

    private View confirmView;
    private View cancelView;

    public ChoiceDialog2_ViewBinding(final ChoiceDialog2 target, View source) {
        this.target = target;

        View view;
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
        // A single lookup serves both the field and the click binding: the view is cast for
        // mTvConfirm and also kept in confirmView so unbind can later remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", AppCompatTextView.class);
        confirmView = view;
        // The debounced listener passes the clicked view through, letting onClick tell confirm
        // from cancel by id.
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
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ChoiceDialog2 target = this.target;
        // Nulling target first turns a repeat unbind into an IllegalStateException rather than a
        // second pass over already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTip = null;
        target.mTvConfirm = null;
        target.mTvCancel = null;
        target.mLayoutBg = null;
        target.mTvTitle = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
