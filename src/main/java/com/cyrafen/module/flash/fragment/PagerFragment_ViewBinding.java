/*
 * Wires PagerFragment's three view fields to views found by ID in the given root and routes clicks
 * on the go button to onViewClicked, and unbind reverses this. The constructor must run before the
 * fragment touches those fields, and unbind may succeed only once per instance.
 */
package com.cyrafen.module.flash.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.flash.R;

public class PagerFragment_ViewBinding implements Unbinder {
    private PagerFragment target;
    private View btGoView;

    /**
     * Each required lookup throws when the ID is missing or the view has the wrong type. A layout
     * without iv_bg, bt_go or layout_bg therefore fails here instead of at first use.
     */
    public PagerFragment_ViewBinding(final PagerFragment target, View source) {
        this.target = target;
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", AppCompatImageView.class);
        View view = Utils.findRequiredView(source, R.id.bt_go, "field 'mBtGo' and method 'onViewClicked'");
        target.mBtGo = Utils.castView(view, R.id.bt_go, "field 'mBtGo'", AppCompatButton.class);
        // The button view is kept so unbind can detach its listener.
        this.btGoView = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself after
        // handling one, so a quick double tap does not navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        PagerFragment target = this.target;
        // A null target marks an instance that is already unbound, so a second unbind throws
        // instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvBg = null;
            target.mBtGo = null;
            target.mLayoutBg = null;
            // Clearing the listener drops the anonymous listener's hold on the fragment.
            this.btGoView.setOnClickListener(null);
            this.btGoView = null;
        }
    }
}
