/*
 * When the device replies, the cached timer at position takes the requested state. On failure, the
 * switch is reset from the cache, which still holds the earlier state because only onReply writes
 * it. Both paths dismiss the loading view before showing their toast.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.view.SwitchButton;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;

/**
 * Reply handler for switching the timer at position on or off; without a reply the switch goes
 * back to the timer's stored state.
 */
class TimingSwitchListener implements ReplyCallback {

  final TimingActivity activity;

  final int position;

  /**
   * The state the user switched to; it reaches the cache only on a reply.
   */
  final boolean enabled;

  final SwitchButton switchButton;

  TimingSwitchListener(TimingActivity activity, int position, boolean enabled, SwitchButton switchButton) {
    this.activity = activity;
    this.position = position;
    this.enabled = enabled;
    this.switchButton = switchButton;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    // For example, if an "off" timer is switched on and no reply arrives, isOn() is still false,
    // so the switch shows off again.
    switchButton.setCheckedNotByUser(SmartBoxCache.getInstance().getTimings().get(position).isOn());
    ToastUtils.showResId(activity.getActivity(), R.string.change_failed);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    SmartBoxCache.getInstance().getTimings().get(position).setOn(enabled);
    ToastUtils.showResId(activity.getActivity(), R.string.change_success);
  }
}
