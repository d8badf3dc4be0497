package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;

/**
 * Reply handler for saving a zone's power-on state: the cached zone takes the state, and result
 * code 1033 tells the list to redraw that row.
 */
class LightOnOffSaveListener implements ReplyCallback {

  final LightOnOffStateSettingActivity activity;

  final int lightState;

  LightOnOffSaveListener(LightOnOffStateSettingActivity activity, int lightState) {
    this.activity = activity;
    this.lightState = lightState;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    // On failure the cache keeps the old state and the screen stays open for another try.
    ToastUtils.showResId(activity.getActivity(), R.string.change_failed);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    // The cache takes the state only once the device replies; zonePosition must still be a valid
    // index into the cached zones.
    SmartBoxCache.getInstance().getZones().get(activity.zonePosition).setOnOffState(lightState);
    ToastUtils.showResId(activity.getActivity(), R.string.change_success);
    activity.setResult(1033);
    activity.finish();
  }
}
