/*
 * Applies the outcome of saving a dimming calibration. Failure hides loading and shows
 * save-failed. A reply copies each pending dimming value into its zone, shows success and leaves
 * edit mode.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;

class DimmingSaveCallback implements ReplyCallback {

  final DimmingCalibrationActivity activity;

  DimmingSaveCallback(DimmingCalibrationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.save_fail);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    // 改变值
    for (int i = 0, size = activity.zones.size(); i < size; ++i) {
      activity.zones.get(i).setDimmingValue(activity.dimmingValues[i]);
    }
    ToastUtils.showResId(activity.getActivity(), R.string.save_success);
    activity.setEditMode(false);
  }
}
