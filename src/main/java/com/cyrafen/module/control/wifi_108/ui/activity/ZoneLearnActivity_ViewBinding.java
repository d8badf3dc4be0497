/*
 * Connects the views of ZoneLearnActivity by id into its fields. It wires five clickable views
 * (tick image, tick label, Learn, OK and Cancel) to onViewClicked through debouncing listeners.
 * unbind clears the fields and removes those listeners, and calling it a second time throws.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.ColorSeekBar;
import com.cyrafen.module.control.R;

public class ZoneLearnActivity_ViewBinding implements Unbinder {
    private ZoneLearnActivity target;

    /**
     * References to the clickable views are kept so unbind can remove their click listeners.
     */
    private View ivTickView;
    private View tvTickTipView;
    private View tvLearnView;
    private View btOkView;
    private View btCancelView;

    /**
     * source must already hold the inflated layout. Each findRequired... lookup throws if its id
     * is missing or has the wrong type.
     */
    public ZoneLearnActivity_ViewBinding(ZoneLearnActivity target, View source) {
        this.target = target;

        target.mRvZone = Utils.findRequiredViewAsType(source, R.id.rv_zone, "field 'mRvZone'", RecyclerView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'",
                ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_tick, "field 'mIvTick' and method 'onViewClicked'");
        target.mIvTick = Utils.castView(view, R.id.iv_tick, "field 'mIvTick'",
                AppCompatImageView.class);
        ivTickView = view;
        // The debouncing listener drops quick repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tick_tip, "field 'mTvTickTip' and method 'onViewClicked'");
        target.mTvTickTip = Utils.castView(view, R.id.tv_tick_tip, "field 'mTvTickTip'",
                AppCompatTextView.class);
        tvTickTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_learn, "field 'mTvLearn' and method 'onViewClicked'");
        target.mTvLearn = Utils.castView(view, R.id.tv_learn, "field 'mTvLearn'",
                AppCompatTextView.class);
        tvLearnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'",
                AppCompatTextView.class);
        target.mColorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSeekBar, "field 'mColorSeekBar'",
                ColorSeekBar.class);
        // OK and Cancel get only a click listener and no field in the activity.
        view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onViewClicked'");
        btOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
        btCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * target is cleared first, so a second call hits the null check and throws.
     */
    @Override
    public void unbind() {
        ZoneLearnActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRvZone = null;

        target.mLayoutOperate = null;

        target.mIvTick = null;
        target.mTvTickTip = null;
        target.mTvLearn = null;
        target.mTvTip = null;
        target.mColorSeekBar = null;

        // Removing the listeners stops clicks that arrive after unbinding from reaching the
        // activity.
        ivTickView.setOnClickListener(null);
        ivTickView = null;
        tvTickTipView.setOnClickListener(null);
        tvTickTipView = null;
        tvLearnView.setOnClickListener(null);
        tvLearnView = null;

        btOkView.setOnClickListener(null);
        btOkView = null;
        btCancelView.setOnClickListener(null);
        btCancelView = null;
    }

}
