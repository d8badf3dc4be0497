/*
 * Wires DeviceConfigActivity3's views by id into its fields and routes the action button's clicks
 * to its onClick through a debounced listener. The constructor must run before the activity uses
 * any of those fields. unbind reverses it by nulling each field and detaching the click listener,
 * and can succeed only once per binding.
 */
package com.cyrafen.module.net.config;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.TimeProgressBar;

public class DeviceConfigActivity3_ViewBinding implements Unbinder {
    private DeviceConfigActivity3 target;
    /**
     * Kept so unbind can remove the click listener from the button.
     */
    private View actionView;

    public DeviceConfigActivity3_ViewBinding(DeviceConfigActivity3 target, View view) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", TimeProgressBar.class);

        // Looked up once and used for the field, the click listener and actionView; the
        // description names both uses for the error raised when the view is missing.
        View actionButtonView = Utils.findRequiredView(view, R.id.bt_action, "field 'mBtAction' and method 'onClick'");
        target.mBtAction = Utils.castView(actionButtonView, R.id.bt_action, "field 'mBtAction'", AppCompatButton.class);
        this.actionView = actionButtonView;
        // Debouncing drops rapid repeat taps, so one burst of taps doesn't run onActionClick
        // several times.
        actionButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvState = Utils.findRequiredViewAsType(view, R.id.tv_state, "field 'mTvState'", AppCompatTextView.class);
        target.mTvConnectRouterTip = Utils.findRequiredViewAsType(view, R.id.tv_connect_router_tip, "field 'mTvConnectRouterTip'", AppCompatTextView.class);
        target.mIvConnect = Utils.findRequiredViewAsType(view, R.id.iv_connect, "field 'mIvConnect'", AppCompatImageView.class);
        target.mTvBindTip = Utils.findRequiredViewAsType(view, R.id.tv_bind_tip, "field 'mTvBindTip'", AppCompatTextView.class);
        target.mIvBind = Utils.findRequiredViewAsType(view, R.id.iv_bind, "field 'mIvBind'", AppCompatImageView.class);
        target.mProgressBarConnect = Utils.findRequiredViewAsType(view, R.id.progress_bar_connect, "field 'mProgressBarConnect'", ProgressBar.class);
        target.mProgressBarBind = Utils.findRequiredViewAsType(view, R.id.progress_bar_bind, "field 'mProgressBarBind'", ProgressBar.class);
        target.mTvState2 = Utils.findRequiredViewAsType(view, R.id.tv_state_2, "field 'mTvState2'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        DeviceConfigActivity3 target2 = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target2.mProgressBar = null;
            target2.mBtAction = null;
            target2.mTvState = null;
            target2.mTvConnectRouterTip = null;
            target2.mIvConnect = null;
            target2.mTvBindTip = null;
            target2.mIvBind = null;
            target2.mProgressBarConnect = null;
            target2.mProgressBarBind = null;
            target2.mTvState2 = null;
            // The listener is detached before actionView is dropped, since the listener holds a
            // reference to target.
            this.actionView.setOnClickListener(null);
            this.actionView = null;
        }
    }
}
