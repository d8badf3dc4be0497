/*
 * Binds HumanSensorTestFragment1's test text and sends debounced clicks on bt_test to
 * onViewClicked, which takes no view argument. unbind nulls the field and removes the listener. It
 * throws if called a second time, because target is already null.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class HumanSensorTestFragment1_ViewBinding implements Unbinder {
  private HumanSensorTestFragment1 target;

  /**
   * Held only so unbind can detach its listener.
   */
  private View viewBtTest;

  public HumanSensorTestFragment1_ViewBinding(final HumanSensorTestFragment1 target, View source) {
    this.target = target;

    View view;
    target.mTvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'mTvTest'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_test, "method 'onViewClicked'");
    viewBtTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HumanSensorTestFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTest = null;

    viewBtTest.setOnClickListener(null);
    viewBtTest = null;
  }
}
