/*
 * Fills ImageVerifyCodeDialog's three view fields from the layout and sends clicks on the code
 * image, confirm and cancel views to its onClick. Each clickable view is kept so unbind can remove
 * its listener. unbind clears the target first and throws IllegalStateException if called again.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class ImageVerifyCodeDialog_ViewBinding implements Unbinder {
  private ImageVerifyCodeDialog target;

  private View verifyCodeView;
  private View confirmView;
  private View cancelView;

  public ImageVerifyCodeDialog_ViewBinding(ImageVerifyCodeDialog target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong type, throws with the quoted description.
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", AppCompatEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_verify_code, "field 'mIvVerifyCode' and method 'onClick'");
    target.mIvVerifyCode = Utils.castView(view, R.id.iv_verify_code, "field 'mIvVerifyCode'", AppCompatImageView.class);
    verifyCodeView = view;
    // The debouncing listener ignores further clicks until its posted re-enable has run on the
    // main thread. A quick double tap on the image therefore yields one onImageClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The dialog has no field for confirm or cancel, so only the View is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImageVerifyCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtVerifyCode = null;
    target.mIvVerifyCode = null;
    target.mTvTitle = null;

    // Listeners are detached through the stored views, since the dialog's fields were already
    // nulled above.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
