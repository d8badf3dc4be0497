/*
 * Connects QrCodeDialog to its inflated layout and later undoes that link. The constructor looks
 * up three required views into the dialog's fields. It gives the refresh and copy buttons
 * debouncing click listeners that both call onViewClicked. unbind clears the fields and both
 * listeners and may be called only once.
 */
package com.cyrafen.module.share.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.share.R;

public class QrCodeDialog_ViewBinding implements Unbinder {
  private QrCodeDialog target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewRefresh;

  private View viewCopy;

  public QrCodeDialog_ViewBinding(QrCodeDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id or the view has another type.
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", AppCompatImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", AppCompatTextView.class);
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_dialog_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_refresh, "method 'onViewClicked'");
    viewRefresh = view;
    // Debouncing drops a second tap that arrives before the first is handled, so one press cannot
    // fire the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_copy, "method 'onViewClicked'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeDialog target = this.target;
    // A second unbind throws, because the target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQrCode = null;
    target.mTvContent = null;
    target.mLayoutBg = null;

    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
