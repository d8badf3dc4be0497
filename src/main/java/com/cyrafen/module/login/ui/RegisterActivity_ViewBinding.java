/*
 * Connects the views of the register screen's layout to RegisterActivity's fields and sends clicks
 * on the eye icon, the get-code text and the register button to the activity's onClick. The
 * constructor finds each view in the source view by its id and fails if one is missing or of the
 * wrong type. It also keeps its own reference to each clickable view. unbind is to be called once
 * afterwards: it nulls the activity's fields and detaches the click listeners, and a second call
 * throws.
 */
package com.cyrafen.module.login.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.module.login.R;

/**
 * @对应Activity {@link RegisterActivity}
 */
public class RegisterActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private RegisterActivity target;

    /**
     * Clickable views are kept here as well as in the activity, so unbind can still remove their
     * listeners after the activity's fields are nulled.
     */
    private View mIvEye1;
    private View mTvGetCode;
    private View mBtRegister;

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        this.target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", AppCompatEditText.class);
        this.target.mTilAccount = Utils.findRequiredViewAsType(source, R.id.til_account, "field 'mTilAccount'", TextInputLayout.class);
        this.target.mEtPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd_1, "field 'mEtPwd1'", AppCompatEditText.class);
        this.target.mTilPwd1 = Utils.findRequiredViewAsType(source, R.id.til_pwd_1, "field 'mTilPwd1'", TextInputLayout.class);
        View view;
        // findRequiredView followed by castView, rather than findRequiredViewAsType, keeps an
        // untyped View for this binding's own field as well as the typed one for the activity.
        view = Utils.findRequiredView(source, R.id.iv_eye_1, "field 'mIvEye1' and method 'onClick'");
        this.target.mIvEye1 = Utils.castView(view, R.id.iv_eye_1, "field 'mIvEye1'", AppCompatImageView.class);
        this.mIvEye1 = view;
        // DebouncingOnClickListener filters repeated clicks that arrive together, so a quick
        // double tap reaches doClick once.
        this.mIvEye1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mVBottom gets no listener, so it is only assigned to the activity and not kept here.
        this.target.mVBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVBottom'");
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
        this.target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", AppCompatTextView.class);
        this.mTvGetCode = view;
        this.mTvGetCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.target.mLayoutVerificationCode = Utils.findRequiredViewAsType(source, R.id.layout_verification_code, "field 'mLayoutVerificationCode'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'mBtRegister' and method 'onClick'");
        this.target.mBtRegister = Utils.castView(view, R.id.bt_register, "field 'mBtRegister'", AppCompatButton.class);
        this.mBtRegister = view;
        this.mBtRegister.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", AppCompatEditText.class);
    }
    
    @Override
    public void unbind() {
        RegisterActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the field resets, so a second unbind hits the null check above.
        this.target = null;

        activity.mEtAccount = null;
        activity.mTilAccount = null;
        activity.mEtPwd1 = null;
        activity.mTilPwd1 = null;
        activity.mIvEye1 = null;
        activity.mVBottom = null;
        activity.mTvGetCode = null;
        activity.mLayoutVerificationCode = null;
        activity.mBtRegister = null;
        activity.mEtVerificationCode = null;

        // Each listener holds the final target captured in the constructor, so removing them stops
        // clicks from reaching the activity after unbind.
        this.mIvEye1.setOnClickListener(null);
        this.mIvEye1 = null;
        this.mTvGetCode.setOnClickListener(null);
        this.mTvGetCode = null;
        this.mBtRegister.setOnClickListener(null);
        this.mBtRegister = null;
    }
}
