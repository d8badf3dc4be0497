/*
 * Binds DeviceConfigActivity1's layout views to its fields and routes clicks on the eye icon, the
 * next button and the change-network text to its onClick. Each view is required, so a missing or
 * wrongly typed one fails in the constructor. unbind clears the activity's fields and all three
 * listeners, and a second call throws.
 */
package com.cyrafen.module.net.config;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @对应Activity {@link DeviceConfigActivity1}
 */
public class DeviceConfigActivity1_ViewBinding implements Unbinder {

    private DeviceConfigActivity1 target;

    /**
     * Clickable views kept here so unbind can detach their listeners after the activity's fields
     * are nulled.
     */
    private View mIvEye;
    private View mBtNext;
    private View mTvChangeNetwork;

    public DeviceConfigActivity1_ViewBinding(final DeviceConfigActivity1 target, View source) {
        this.target = target;
        
        this.target.mEtRouterName = Utils.findRequiredViewAsType(source, R.id.et_router_name, "field 'mEtRouterName'", AppCompatEditText.class);
        this.target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", AppCompatEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_eye, "field 'mIvEye' and method 'onClick'");
        this.target.mIvEye = Utils.castView(view, R.id.iv_eye, "field 'mIvEye'", AppCompatImageView.class);
        this.mIvEye = view;
        this.mIvEye.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mVFocus gets no type cast and no listener; the activity only calls requestFocus on it in
        // onStop.
        this.target.mVFocus = Utils.findRequiredView(source, R.id.v_focus, "field 'mVFocus'");
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
        this.target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", AppCompatButton.class);
        this.mBtNext = view;
        this.mBtNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_change_network has no activity field; only this binding holds it, for its listener,
        // and onClick tells it apart by id.
        view = Utils.findRequiredView(source, R.id.tv_change_network, "method 'onClick'");
        this.mTvChangeNetwork = view;
        this.mTvChangeNetwork.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceConfigActivity1 activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled first so a repeated unbind throws above instead of touching the views twice.
        this.target = null;
        activity.mEtRouterName = null;
        activity.mEtPwd = null;
        activity.mIvEye = null;
        activity.mVFocus = null;
        activity.mBtNext = null;

        // Removing the listeners stops the target captured in each one from receiving clicks after
        // unbind.
        this.mIvEye.setOnClickListener(null);
        this.mIvEye = null;
        this.mBtNext.setOnClickListener(null);
        this.mBtNext = null;
        this.mTvChangeNetwork.setOnClickListener(null);
        this.mTvChangeNetwork = null;
    }
}
