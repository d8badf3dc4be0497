/*
 * Assigns the calibration screen's list, left icon and refresh layout from the inflated layout by
 * id, and sets them back to null on unbind. Binding must come after inflation, because each lookup
 * throws when its id is missing or the view is of another type. A second unbind throws instead of
 * clearing the fields again.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DimmingCalibrationActivity_ViewBinding implements Unbinder {
  private DimmingCalibrationActivity target;

  public DimmingCalibrationActivity_ViewBinding(DimmingCalibrationActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", AppCompatImageView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DimmingCalibrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mIvLeft = null;
    target.mSmartRefreshLayout = null;
  }
}
