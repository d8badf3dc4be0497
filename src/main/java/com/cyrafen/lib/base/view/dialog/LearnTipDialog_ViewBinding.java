/*
 * Binds LearnTipDialog's four view fields from the layout. It forwards clicks on the cancel and
 * match views to onViewClicked through debouncing listeners. unbind nulls the fields, detaches
 * both listeners, and throws IllegalStateException on a second call.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class LearnTipDialog_ViewBinding implements Unbinder {
  private LearnTipDialog target;

  private View cancelView;
  private View matchView;

  public LearnTipDialog_ViewBinding(LearnTipDialog target, View source) {
    this.target = target;

    // The second-tip view is looked up even though setSecondTip is optional. The layout must still
    // contain tv_tip_2, or binding throws.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
    target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_2, "field 'mTvTip2'", AppCompatTextView.class);
    View view;
    // Only the view is kept, since the dialog has no field for cancel or match; unbind needs it to
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_match, "method 'onViewClicked'");
    matchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LearnTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTvTime = null;
    target.mTvTip = null;
    target.mLayoutBg = null;
    target.mTvTip2 = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    matchView.setOnClickListener(null);
    matchView = null;
  }
}
