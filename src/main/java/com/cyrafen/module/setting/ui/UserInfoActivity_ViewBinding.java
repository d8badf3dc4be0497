/*
 * Wires the UserInfoActivity layout to the activity's fields and click handler. The constructor
 * looks up each required view and stores it on the activity. For clickable rows it also installs a
 * listener that forwards to onClick. unbind reverses this by nulling the fields and removing the
 * listeners, and it can succeed only once per binding.
 */
package com.cyrafen.module.setting.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.setting.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null target marks the binding as already released.
     */
    private UserInfoActivity target;

    /**
     * These are kept only so that unbind can remove the click listeners. Three of these views
     * (iv_left, layout_bind, tv_log_out) have no field on the activity.
     */
    private View viewLayoutHead;
    private View viewLayoutNickName;
    private View viewLayoutChangePwd;
    private View viewIvLeft;
    private View viewLayoutBind;
    private View viewTvLogOut;

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and the quoted text names the field in the error.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", AppCompatImageView.class);
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", AppCompatTextView.class);
        // A view that is both a field and a click target is found once and then cast, so the field
        // and the listener share one view.
        view = Utils.findRequiredView(source, R.id.layout_head, "field 'mLayoutHead' and method 'onClick'");
        target.mLayoutHead = Utils.castView(view, R.id.layout_head, "field 'mLayoutHead'", RelativeLayout.class);
        viewLayoutHead = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap is handled once. All
        // six listeners call the same onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_nick_name, "field 'mLayoutNickName' and method 'onClick'");
        target.mLayoutNickName = Utils.castView(view, R.id.layout_nick_name, "field 'mLayoutNickName'", RelativeLayout.class);
        viewLayoutNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_change_pwd, "field 'mLayoutChangePwd' and method 'onClick'");
        target.mLayoutChangePwd = Utils.castView(view, R.id.layout_change_pwd, "field 'mLayoutChangePwd'", RelativeLayout.class);
        viewLayoutChangePwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mTvBind'", AppCompatTextView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", AppCompatTextView.class);
        target.mTvPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_tip, "field 'mTvPasswordTip'", AppCompatTextView.class);
        target.mTvBindTip = Utils.findRequiredViewAsType(source, R.id.tv_bind_tip, "field 'mTvBindTip'", AppCompatTextView.class);
        // A click-only view is found by id and kept for unbind without a cast.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        viewIvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bind, "method 'onClick'");
        viewLayoutBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'onClick'");
        viewTvLogOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        if (target == null) {
            // A second unbind call fails here rather than clearing a binding that is already
            // released.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes this the last unbind call that succeeds.
            this.target = null;
            target.mIvHead = null;
            target.mTvNickName = null;
            target.mLayoutHead = null;
            target.mLayoutNickName = null;
            target.mLayoutChangePwd = null;
            target.mTvBind = null;
            target.mTvLeft = null;
            target.mTvPasswordTip = null;
            target.mTvBindTip = null;
            // Listeners are removed before the references are dropped, so these views no longer
            // call into a released activity.
            this.viewLayoutHead.setOnClickListener(null);
            this.viewLayoutHead = null;
            this.viewLayoutNickName.setOnClickListener(null);
            this.viewLayoutNickName = null;
            this.viewLayoutChangePwd.setOnClickListener(null);
            this.viewLayoutChangePwd = null;
            this.viewIvLeft.setOnClickListener(null);
            this.viewIvLeft = null;
            this.viewLayoutBind.setOnClickListener(null);
            this.viewLayoutBind = null;
            this.viewTvLogOut.setOnClickListener(null);
            this.viewTvLogOut = null;
        }
    }
}
