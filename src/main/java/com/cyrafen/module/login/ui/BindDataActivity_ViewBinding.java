/*
 * Connects BindDataActivity to its layout. The constructor finds each required view in source by
 * id, casts it to the field's type and stores it in the activity's fields, then routes clicks on
 * the get-code, eye and confirm views to the activity's onClick. unbind reverses this once,
 * clearing the fields and detaching the click listeners.
 */
package com.cyrafen.module.login.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.module.login.R;

public class BindDataActivity_ViewBinding implements Unbinder {
  private BindDataActivity target;

  /**
   * The three clickable views are kept here as well, so unbind can still detach their listeners
   * after the activity's fields are cleared; the confirm button has no activity field at all.
   */
  private View viewGetCode;

  private View viewEyePassword;

  private View viewConfirm;

  public BindDataActivity_ViewBinding(final BindDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // the layout or the view has another type.
    target.mEtData = Utils.findRequiredViewAsType(source, R.id.et_data, "field 'mEtData'", AppCompatEditText.class);
    target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", AppCompatTextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener collapses clicks arriving in quick succession into one, so a rapid
    // double tap on get-code or confirm reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'mTilEmail'", TextInputLayout.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", AppCompatEditText.class);
    target.mTilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'mTilPassword'", TextInputLayout.class);
    target.mLayoutPassword = Utils.findRequiredViewAsType(source, R.id.layout_password, "field 'mLayoutPassword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_eye_password, "field 'mIvEyePassword' and method 'onClick'");
    target.mIvEyePassword = Utils.castView(view, R.id.iv_eye_password, "field 'mIvEyePassword'", AppCompatImageView.class);
    viewEyePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVFocus = Utils.findRequiredView(source, R.id.v_focus, "field 'mVFocus'");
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
    BindDataActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtData = null;
    target.mEtVerificationCode = null;
    target.mTvGetCode = null;
    target.mTilEmail = null;
    target.mEtPassword = null;
    target.mTilPassword = null;
    target.mLayoutPassword = null;
    target.mIvEyePassword = null;
    target.mVFocus = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewEyePassword.setOnClickListener(null);
    viewEyePassword = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
