/*
 * Binds DeviceConfigActivity2's picture, its two tip texts and its next button to the activity's
 * fields, and sends next-button clicks to its onClick through a debouncing listener. unbind nulls
 * those fields and detaches the listener, and a second call throws.
 */
package com.cyrafen.module.net.config;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @对应Activity {@link DeviceConfigActivity2}
 */
public class DeviceConfigActivity2_ViewBinding implements Unbinder {

    private DeviceConfigActivity2 target;

    /**
     * Only the next button has a listener, so it alone is kept here for unbind to detach.
     */
    private View mBtNext;

    public DeviceConfigActivity2_ViewBinding(final DeviceConfigActivity2 target, View source) {
        this.target = target;

        this.target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", AppCompatImageView.class);
        this.target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
        this.target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_2, "field 'mTvTip2'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
        this.target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", AppCompatButton.class);
        this.mBtNext = view;
        this.mBtNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceConfigActivity2 activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so a second unbind fails at the null check above.
        this.target = null;
        activity.mIvPic = null;
        activity.mTvTip = null;
        activity.mTvTip2 = null;
        activity.mBtNext = null;

        // Detaching the listener stops it from calling onClick on the captured activity after
        // unbind.
        this.mBtNext.setOnClickListener(null);
        this.mBtNext = null;
    }
}
