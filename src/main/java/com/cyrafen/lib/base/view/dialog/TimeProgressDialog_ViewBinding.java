/*
 * Connects a TimeProgressDialog to its inflated layout. The constructor stores the progress bar,
 * tip text and background on the dialog and sends clicks on bt_cancel to the dialog's no-argument
 * onClick, so the clicked view is not passed on. unbind sets the fields to null, detaches the
 * listener, and throws if called again.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.view.bar.TimeProgressBar2;

public class TimeProgressDialog_ViewBinding implements Unbinder {
  private TimeProgressDialog target;

  private View btCancelView;

  public TimeProgressDialog_ViewBinding(final TimeProgressDialog target, View source) {
    this.target = target;

    View view;
    target.mTimeProgressBar2 = Utils.findRequiredViewAsType(source, R.id.timeProgressBar2, "field 'mTimeProgressBar2'", TimeProgressBar2.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
    target.mLayoutDialogBg = Utils.findRequiredViewAsType(source, R.id.layout_dialog_bg, "field 'mLayoutDialogBg'", ConstraintLayout.class);
    // bt_cancel is only a click target, so just its View is kept here for unbind to detach.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onClick'");
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimeProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeProgressBar2 = null;
    target.mTvTip = null;
    target.mLayoutDialogBg = null;

    btCancelView.setOnClickListener(null);
    btCancelView = null;
  }
}
