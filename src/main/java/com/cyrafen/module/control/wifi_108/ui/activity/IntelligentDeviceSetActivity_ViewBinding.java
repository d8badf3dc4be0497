/*
 * Binds the seven view fields of IntelligentDeviceSetActivity by id and routes clicks on four
 * views, the test-mode row, group row, remove text and device-name row, to its onViewClicked. Each
 * click goes through DebouncingOnClickListener, which drops clicks that arrive in quick
 * succession. Those four views are kept so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class IntelligentDeviceSetActivity_ViewBinding implements Unbinder {
  private IntelligentDeviceSetActivity target;

  /**
   * Kept only so unbind can detach the click listeners set in the constructor.
   */
  private View testModeView;
  private View editGroupView;
  private View removeDeviceView;
  private View deviceNameView;

  public IntelligentDeviceSetActivity_ViewBinding(IntelligentDeviceSetActivity target, View source) {
    this.target = target;

    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", AppCompatTextView.class);
    View view;
    // findRequiredView throws if the id is absent, and the description names both the field and
    // the method so that error says what needed the view; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.layout_test_mode, "field 'mLayoutTestMode' and method 'onViewClicked'");
    target.mLayoutTestMode = Utils.castView(view, R.id.layout_test_mode, "field 'mLayoutTestMode'", RelativeLayout.class);
    testModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_device_name_tip, tv_group_owner and layout_group_owner are bound as fields only, without
    // click handling.
    target.mTvDeviceNameTip = Utils.findRequiredViewAsType(source, R.id.tv_device_name_tip, "field 'mTvDeviceNameTip'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_edit_group, "field 'mLayoutEditGroup' and method 'onViewClicked'");
    target.mLayoutEditGroup = Utils.castView(view, R.id.layout_edit_group, "field 'mLayoutEditGroup'", RelativeLayout.class);
    editGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvGroupOwner = Utils.findRequiredViewAsType(source, R.id.tv_group_owner, "field 'mTvGroupOwner'", AppCompatTextView.class);
    target.mLayoutGroupOwner = Utils.findRequiredViewAsType(source, R.id.layout_group_owner, "field 'mLayoutGroupOwner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_remove_device, "field 'mTvRemoveDevice' and method 'onViewClicked'");
    target.mTvRemoveDevice = Utils.castView(view, R.id.tv_remove_device, "field 'mTvRemoveDevice'", AppCompatTextView.class);
    removeDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The device-name row has no field in the activity; it is looked up only to take clicks.
    view = Utils.findRequiredView(source, R.id.layout_device_name, "method 'onViewClicked'");
    deviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntelligentDeviceSetActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceName = null;
    target.mLayoutTestMode = null;
    target.mTvDeviceNameTip = null;
    target.mLayoutEditGroup = null;
    target.mTvGroupOwner = null;
    target.mLayoutGroupOwner = null;
    target.mTvRemoveDevice = null;

    // Detaching the listeners drops the views' references back to the activity through target.
    testModeView.setOnClickListener(null);
    testModeView = null;
    editGroupView.setOnClickListener(null);
    editGroupView = null;
    removeDeviceView.setOnClickListener(null);
    removeDeviceView = null;
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
  }
}
