/*
 * Copies the advance-mode edit screen's text views, list, time layout and preview button from an
 * inflated layout into the activity's fields, and sends preview clicks to the activity's onClick.
 * The constructor needs the inflated layout, because each lookup throws when its id is missing or
 * the view is of another type. unbind clears those fields and removes the click listener from the
 * button, so the view no longer points back at the activity.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class AdvanceModeEditActivity_ViewBinding implements Unbinder {
  private AdvanceModeEditActivity target;

  /**
   * The button view is kept here so that unbind can remove the listener from the same view it was
   * attached to.
   */
  private View viewBtPreview;

  public AdvanceModeEditActivity_ViewBinding(final AdvanceModeEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", AppCompatTextView.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mTvTotalTip = Utils.findRequiredViewAsType(source, R.id.tv_total_tip, "field 'mTvTotalTip'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_preview, "field 'mBtPreview' and method 'onClick'");
    target.mBtPreview = Utils.castView(view, R.id.bt_preview, "field 'mBtPreview'", AppCompatButton.class);
    viewBtPreview = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes only the first one on to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'mLayoutTime'", LinearLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AdvanceModeEditActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of running
    // the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTotalTime = null;
    target.mRvContent = null;
    target.mTvTotalTip = null;
    target.mBtPreview = null;
    target.mLayoutTime = null;
    target.mTvTime = null;

    viewBtPreview.setOnClickListener(null);
    viewBtPreview = null;
  }
}
