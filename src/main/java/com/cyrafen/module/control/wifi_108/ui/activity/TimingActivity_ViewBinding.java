/*
 * Binds TimingActivity's list and refresh layout from the inflated view by id, and clears them on
 * unbind. ButterKnife's required lookups throw if either view is missing or has the wrong type.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class TimingActivity_ViewBinding implements Unbinder {
  private TimingActivity activity;

  public TimingActivity_ViewBinding(TimingActivity target, View source) {
    this.activity = target;
    target.mRvTiming = Utils.findRequiredViewAsType(source, R.id.rv_timing, "field 'mRvTiming'", SwipeRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TimingActivity target = this.activity;
    if (target != null) {
      this.activity = null;
      target.mRvTiming = null;
      target.mSmartRefreshLayout = null;
    } else {
      // A second unbind throws, because the first one already cleared the target reference.
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
