/*
 * Binds ForgetPwdActivity1's three views from source by id into the activity's fields, and clears
 * them again in unbind. No click listeners are attached, because the next action comes through the
 * title bar's onRightClick.
 */
package com.cyrafen.module.login.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.module.login.R;

public class ForgetPwdActivity1_ViewBinding implements Unbinder {
  private ForgetPwdActivity1 target;

  public ForgetPwdActivity1_ViewBinding(ForgetPwdActivity1 target, View source) {
    this.target = target;

    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", AppCompatEditText.class);
    target.mVBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVBottom'");
    target.mTilAccount = Utils.findRequiredViewAsType(source, R.id.til_account, "field 'mTilAccount'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity1 target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mVBottom = null;
    target.mTilAccount = null;
  }
}
