/*
 * Handles the reply to switching a zone on or off on the zone settings screen. Failure, or a reply
 * that does not parse, resets the switch to the zone's isExist() state through setCheckedNotByUser
 * and shows change-failed. A parsed result is stored on the activity. Result code 3 then shows a
 * tip; any other code adds the zone to the groups or removes it, according to the requested state.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.view.SwitchButton;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.server.xlink.SetZoneInfoResult;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;

class ZoneSwitchCallback implements ReplyCallback {

  final ZoneSettingActivity.ZoneSwitchHandler owner;

  final boolean enabled;

  final ZoneBean zone;

  final SwitchButton switchButton;

  ZoneSwitchCallback(ZoneSettingActivity.ZoneSwitchHandler owner, boolean enabled, ZoneBean zone, SwitchButton switchButton) {
    this.owner = owner;
    this.enabled = enabled;
    this.zone = zone;
    this.switchButton = switchButton;
  }

  @Override
  public void onFailure() {
    owner.activity.dismissLoading();
    switchButton.setCheckedNotByUser(zone.isExist());
    ToastUtils.showResId(owner.activity.getActivity(), R.string.change_failed);
  }

  @Override
  public void onReply(Frame reply) {
    owner.activity.dismissLoading();
    SetZoneInfoResult setZoneInfoResult = ResponseParser.parseSetZoneInfoResult(reply);
    if (null != setZoneInfoResult) {
      owner.activity.setLastSetInfoResult(setZoneInfoResult);
      // Result code 3 returns before the groups change and does not reset the switch, so the
      // switch stays in its toggled position.
      if (3 == setZoneInfoResult.getResCode()) {
        ToastUtils.showResId(owner.activity.getActivity(), R.string.zone_open_tip);
        return;
      }
      
      // enabled is the state requested when the switch was toggled; it is not read from the reply.
      if (enabled) {
        owner.activity.addZoneInGroups(zone);
      } else {
        owner.activity.removeZoneInGroups(zone.getRemoteId());
      }
      
      ToastUtils.showResId(owner.activity.getActivity(), R.string.change_success);
    } else {
      switchButton.setCheckedNotByUser(zone.isExist());
      ToastUtils.showResId(owner.activity.getActivity(), R.string.change_failed);
    }
  }
}
