/*
 * Connects ForgetPwdActivity2 to its layout. The constructor looks up each required view in source
 * by id, casts it and stores it in the activity's fields, then wires the get-code, eye and confirm
 * views to the activity's onClick through debouncing listeners. unbind clears the fields, detaches
 * those listeners and may run only once.
 */
package com.cyrafen.module.login.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.module.login.R;

public class ForgetPwdActivity2_ViewBinding implements Unbinder {
  private ForgetPwdActivity2 target;

  /**
   * The clickable views are held here so unbind can still remove their listeners after clearing
   * the activity's fields; bt_confirm is bound only for its click and has no field.
   */
  private View viewGetCode;

  private View viewEye;

  private View viewConfirm;

  public ForgetPwdActivity2_ViewBinding(final ForgetPwdActivity2 target, View source) {
    this.target = target;

    View view;
    target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", AppCompatTextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener collapses clicks arriving in quick succession into one, so a rapid
    // double tap does not send two code requests or two resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", AppCompatEditText.class);
    target.mTilPwd = Utils.findRequiredViewAsType(source, R.id.til_pwd, "field 'mTilPwd'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'mIvEye' and method 'onClick'");
    target.mIvEye = Utils.castView(view, R.id.iv_eye, "field 'mIvEye'", AppCompatImageView.class);
    viewEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVBottom'");
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity2 target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtVerificationCode = null;
    target.mTvGetCode = null;
    target.mEtPwd = null;
    target.mTilPwd = null;
    target.mIvEye = null;
    target.mVBottom = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewEye.setOnClickListener(null);
    viewEye = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
