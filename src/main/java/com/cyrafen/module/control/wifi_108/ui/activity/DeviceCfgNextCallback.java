/*
 * Handles the reply to a device configuration step. On failure it hides loading and asks the user
 * to check the device network. On any reply it hides loading and routes to the second
 * configuration screen with request code 100, so this activity receives that screen's result.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;

class DeviceCfgNextCallback implements ReplyCallback {

  final IntelligentDeviceCfgActivity1 activity;

  /**
   * This value is forwarded unchanged to the next screen as the config_type extra.
   */
  final int configType;

  DeviceCfgNextCallback(IntelligentDeviceCfgActivity1 activity, int configType) {
    this.activity = activity;
    this.configType = configType;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.check_device_network);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    RouterUtils.RouterRequest request = RouterUtils.build("/wifi108/control/intelligent/config/intelligentDeviceCfgActivity2");
    request.withInt("config_type", configType);
    request.navigate(activity, 100);
  }
}
