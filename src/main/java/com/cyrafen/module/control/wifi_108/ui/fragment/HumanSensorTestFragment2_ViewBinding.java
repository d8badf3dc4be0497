/*
 * Binds HumanSensorTestFragment2's test and tip texts from the layout and sends debounced clicks
 * on bt_test to onViewClicked. Both texts and the button are required, so a layout missing any of
 * these ids fails at bind time. unbind nulls both fields and removes the listener, and a second
 * call throws.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class HumanSensorTestFragment2_ViewBinding implements Unbinder {
  private HumanSensorTestFragment2 target;

  private View viewBtTest;

  public HumanSensorTestFragment2_ViewBinding(final HumanSensorTestFragment2 target, View source) {
    this.target = target;

    View view;
    target.mTvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'mTvTest'", AppCompatTextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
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
    HumanSensorTestFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTest = null;
    target.mTvTip = null;

    viewBtTest.setOnClickListener(null);
    viewBtTest = null;
  }
}
