/*
 * Connects a RegisterSelectDialog to its inflated layout. The constructor finds the background
 * layout and two clickable rows by id in source, stores the background on the dialog, and sends
 * clicks on both rows to the dialog's onClick, which tells them apart by view id. unbind undoes
 * this and may run only once.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class RegisterSelectDialog_ViewBinding implements Unbinder {
  private RegisterSelectDialog target;

  private View layoutMailView;

  private View layoutPhoneView;

  public RegisterSelectDialog_ViewBinding(final RegisterSelectDialog target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming mLayoutBg if layout_bg is missing from source or is not a
    // LinearLayout.
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_mail, "method 'onClick'");
    layoutMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'onClick'");
    layoutPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the views, so a second unbind fails at the check above.
    this.target = null;

    target.mLayoutBg = null;

    layoutMailView.setOnClickListener(null);
    layoutMailView = null;
    layoutPhoneView.setOnClickListener(null);
    layoutPhoneView = null;
  }
}
