/*
 * Settings screen for one device in the SmartBoxCache list, picked by its device_position index.
 * initData2 shows the stored name and, by device type, reveals the test-mode row for type 4, or
 * relabels the screen and shows the group row for type 5. Rename and remove go through dialogs to
 * IntelligentDeviceSetPresenter. The SwitchListener methods close the loop: setOn refreshes the
 * shown name and sets 1010 on success, and setPower sets 1013 and finishes after a successful
 * removal; both dismiss the loading view first.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.listener.SwitchListener;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.presenter.IntelligentDeviceSetPresenter;

import java.nio.charset.Charset;

/**
 * 选定设备参数设置（开关、传感器）
 */
@Route(path = "/wifi108/control/intelligent/humanSensor/intelligentDeviceSetActivity")
public class IntelligentDeviceSetActivity extends BaseMvpActivity<IntelligentDeviceSetPresenter> implements SwitchListener {

  AppCompatTextView mTvDeviceName;
  RelativeLayout mLayoutTestMode;
  AppCompatTextView mTvDeviceNameTip;
  RelativeLayout mLayoutEditGroup;
  AppCompatTextView mTvGroupOwner;
  RelativeLayout mLayoutGroupOwner;
  AppCompatTextView mTvRemoveDevice;

  /**
   * Index into SmartBoxCache's device list, defaulting to 0; every lookup here reads the list
   * again by this position, so it must still point at the same device when dialogs call back.
   */
  private int devicePosition;
  private ChoiceDialog choiceDialog;
  private EditDialog editDialog;

  @Override
  protected void initListeners() {
    super.initListeners();
    devicePosition = getIntent().getIntExtra("device_position", 0);
  }

  @Override
  protected void initData2() {
    super.initData2();
    setTitleRes(R.string.setting);
    setLeftIcon(R.mipmap.icon_back);
    mTvDeviceName.setText(SmartBoxCache.getInstance().getDevices().get(devicePosition).getName(this));
    int type = SmartBoxCache.getInstance().getDevices().get(devicePosition).getIntelligentDeviceType();
    // Type 5 falls through into the empty cases after its changes; types 1 to 3 and any other
    // value keep the layout as it is.
    switch (type) {
      case 4:
        mLayoutTestMode.setVisibility(View.VISIBLE);
        break;
      case 5:
        mTvDeviceNameTip.setText(R.string.sensor_group_name);
        mLayoutEditGroup.setVisibility(View.VISIBLE);
        mTvRemoveDevice.setText(R.string.remove_sensor_group);
      case 1:
      case 2:
      case 3:
      default:
        break;
    }
  }

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_intelligent_device_set;
  }

  @Override
  protected IntelligentDeviceSetPresenter createPresenter() {
    return new IntelligentDeviceSetPresenter();
  }

  /**
   * Wired to four views by IntelligentDeviceSetActivity_ViewBinding with debounced listeners; an
   * id not listed here does nothing.
   */
  public void onViewClicked(View view) {

    int valId = view.getId();
    if (valId == R.id.layout_device_name) {
      showRenameDialog();

    } else if (valId == R.id.tv_remove_device) {
      showRemoveDialog();

    } else if (valId == R.id.layout_test_mode) {
      RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/intelligent/humanSensor/humanSensorTestActivity");
      builder.withString("intelligent_device_id", SmartBoxCache.getInstance().getDevices().get(devicePosition).getId());
      // Started without a request code, so this screen gets no result back from the test.
      builder.navigate(this);

    } else if (valId == R.id.layout_edit_group) {
      RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/intelligent/humanSensor/editSensorGroupActivity");
      // No device id is passed to the group editor.
      builder.navigate(this);
    }
  }

  @Override
  public void setOn(boolean isOn) {
    dismissLoading();
    if (isOn) {
      ToastUtils.showResId(getActivity(), R.string.change_success);
      // Reads the name back from the cache, so the new name shows only if the cache entry was
      // already updated.
      mTvDeviceName.setText(SmartBoxCache.getInstance().getDevices().get(devicePosition).getName(getActivity()));
      // 1010 is set but the screen stays open, so several renames end with the same result.
      setResult(1010);
    } else {
      ToastUtils.showResId(getActivity(), R.string.change_failed);
    }
  }

  @Override
  public void setPower(boolean isOpen) {
    dismissLoading();
    if (isOpen) {
      ToastUtils.showResId(getActivity(), R.string.remove_success);
      // On success the screen sets 1013 and closes; on failure it stays open.
      setResult(1013);
      finish();
    } else {
      ToastUtils.showResId(getActivity(), R.string.remove_fail);
    }
  }

  private void showRenameDialog() {
    if (null == editDialog) {
      editDialog = new EditDialog(this);
      editDialog.setTitleText(R.string.rename);
    }
    if (!editDialog.isShowing()) {
      editDialog.setContent(mTvDeviceName.getText().toString());
      // The callback is set again on each show; an empty or too-long name shows a toast and sends
      // nothing.
      editDialog.setCallback(name -> {
        // The name is trimmed before each check and before sending. Its GB2312 encoding may be at
        // most 24 bytes: 12 Chinese characters at 2 bytes each pass and 13 do not, while 24 ASCII
        // letters at one byte each pass.
        if (TextUtils.isEmpty(name.trim())) {
          ToastUtils.showResId(getActivity(), R.string.name_null);
        } else if (name.trim().getBytes(Charset.forName("GB2312")).length > 24) {
          ToastUtils.showResId(getActivity(), R.string.name_long_tip_2);
        } else {
          presenter.modifyDeviceName(devicePosition, name.trim());
        }
      });
      editDialog.show();
    }
  }

  private void showRemoveDialog() {
    if (null == choiceDialog) {
      choiceDialog = new ChoiceDialog(this);
      // Icon and texts are set once when the dialog is built; the listener is set again on each
      // show.
      choiceDialog.setIconRes(R.mipmap.icon_warn);
      choiceDialog.setTipRes(R.string.remove_device_tip);
      choiceDialog.setConfirmText(R.string.confirm);
      choiceDialog.setCancelText(R.string.cancel);
    }
    if (!choiceDialog.isShowing()) {
      // Confirm asks the presenter to remove the device at devicePosition; cancel does nothing.
      choiceDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
        @Override
        public void onConfirm() {
          //remove
          presenter.removeDevice(devicePosition);
        }

        @Override
        public void onCancel() {

        }
      });
      choiceDialog.show();
    }
  }
}
