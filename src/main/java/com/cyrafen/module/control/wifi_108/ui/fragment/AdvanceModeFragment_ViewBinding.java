/*
 * Connects the fragment to its inflated layout. It finds the list, play button, repeat button and
 * play tip by id, stores them in the fragment's fields, and routes clicks on those three views and
 * the mode-select view to onViewClicked. Lookups use ButterKnife's required-view helpers, which
 * throw when an id is missing from the layout. unbind undoes all of this and may be called only
 * once.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class AdvanceModeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    private AdvanceModeFragment target;
    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View viewPlay;
    private View viewRepeat;
    private View viewPlayTip;
    private View viewSelMode;

    public AdvanceModeFragment_ViewBinding(AdvanceModeFragment target, View source) {
        this.target = target;
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_mode_play, "field 'mIvModePlay' and method 'onViewClicked'");
        target.mIvModePlay = Utils.castView(view, R.id.iv_mode_play, "field 'mIvModePlay'", AppCompatImageView.class);
        viewPlay = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap on play is
        // handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mode_repeat, "field 'mIvModeRepeat' and method 'onViewClicked'");
        target.mIvModeRepeat = Utils.castView(view, R.id.iv_mode_repeat, "field 'mIvModeRepeat'", AppCompatImageView.class);
        viewRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_play_tip, "field 'mTvPlayTip' and method 'onViewClicked'");
        target.mTvPlayTip = Utils.castView(view, R.id.tv_play_tip, "field 'mTvPlayTip'", AppCompatTextView.class);
        viewPlayTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The mode-select view has no field; it is looked up only to attach its click listener.
        view = Utils.findRequiredView(source, R.id.iv_sel_mode, "method 'onViewClicked'");
        viewSelMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Throws if called a second time. Otherwise it nulls the fragment's view fields and removes
     * every click listener, so neither the fragment nor the listeners keep hold of the views.
     */
    @Override
    public void unbind() {
        AdvanceModeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRvContent = null;
            target.mIvModePlay = null;
            target.mIvModeRepeat = null;
            target.mTvPlayTip = null;
            viewPlay.setOnClickListener(null);
            viewPlay = null;
            viewRepeat.setOnClickListener(null);
            viewRepeat = null;
            viewPlayTip.setOnClickListener(null);
            viewPlayTip = null;
            viewSelMode.setOnClickListener(null);
            viewSelMode = null;
        }
    }
}
