/*
 * Connects an UpgradeDialog to its views by id: the cancel icon, progress text, icon, both tips,
 * confirm button, loading view and background layout are assigned to the dialog's package-visible
 * fields. Debounced clicks on the cancel icon and confirm button go to onClick(View). unbind
 * clears everything and detaches both listeners, and may run only once.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.view.CircleLoadingView;

public class UpgradeDialog_ViewBinding implements Unbinder {
  private UpgradeDialog target;

  private View viewIvCancel;

  private View viewBtConfirm;

  public UpgradeDialog_ViewBinding(final UpgradeDialog target, View source) {
    this.target = target;

    View view;
    // Each of the eight lookups throws if its id is missing or has the wrong type, so the dialog's
    // layout must provide all of them.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel' and method 'onClick'");
    target.mIvCancel = Utils.castView(view, R.id.iv_cancel, "field 'mIvCancel'", AppCompatImageView.class);
    viewIvCancel = view;
    // The clicked view is passed on so onClick can branch on its id between iv_cancel and
    // bt_confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", AppCompatTextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", AppCompatImageView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
    target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'mTvTip2'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", AppCompatButton.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mClv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'mClv'", CircleLoadingView.class);
    // mLayoutBg has to be set here because createShowAnimator runs right after binding and
    // animates it.
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    UpgradeDialog target = this.target;
    // A second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCancel = null;
    target.mTvProgress = null;
    target.mIvIcon = null;
    target.mTvTip = null;
    target.mTvTip2 = null;
    target.mBtConfirm = null;
    target.mClv = null;
    target.mLayoutBg = null;

    // The listeners hold the dialog, so they are detached from the kept views as well as clearing
    // the fields.
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
