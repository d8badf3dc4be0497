/*
 * Connects SelectShareWayDialog to its inflated layout. The constructor binds the background panel
 * and gives both share-choice views debouncing click listeners that call onViewClicked. unbind
 * nulls the field, removes both listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.cyrafen.module.share.view;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.share.R;

public class SelectShareWayDialog_ViewBinding implements Unbinder {
  private SelectShareWayDialog target;

  private View viewShareQrcode;

  private View viewSharePhoneMail;

  public SelectShareWayDialog_ViewBinding(SelectShareWayDialog target, View source) {
    this.target = target;

    View view;
    // The panel is looked up by layout_bg, not the layout_dialog_bg id that QrCodeDialog uses, so
    // the layout must use this id.
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.v_share_qrcode, "method 'onViewClicked'");
    viewShareQrcode = view;
    // Both choices share the same handler, which uses the view id to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_share_phone_mail, "method 'onViewClicked'");
    viewSharePhoneMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectShareWayDialog target = this.target;
    // Clearing target first makes any later unbind call fail instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBg = null;

    viewShareQrcode.setOnClickListener(null);
    viewShareQrcode = null;
    viewSharePhoneMail.setOnClickListener(null);
    viewSharePhoneMail = null;
  }
}
