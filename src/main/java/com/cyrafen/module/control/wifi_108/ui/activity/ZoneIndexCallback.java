/*
 * Handles the reply to changing a zone's index on the zone settings screen. It reaches the
 * activity through the handler that created it. Failure, or a reply that does not parse to a
 * SetZoneInfoResult, shows change-failed. A parsed result is stored on the activity, and the zone
 * at the given list position is placed again in the groups.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.server.xlink.SetZoneInfoResult;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;

class ZoneIndexCallback implements ReplyCallback {

  final ZoneSettingActivity.ZoneIndexHandler owner;

  final int index;

  ZoneIndexCallback(ZoneSettingActivity.ZoneIndexHandler owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public void onFailure() {
    owner.activity.dismissLoading();
    ToastUtils.showResId(owner.activity.getActivity(), R.string.change_failed);
  }

  @Override
  public void onReply(Frame reply) {
    owner.activity.dismissLoading();
    SetZoneInfoResult setZoneInfoResult = ResponseParser.parseSetZoneInfoResult(reply);
    if (null != setZoneInfoResult) {
      owner.activity.setLastSetInfoResult(setZoneInfoResult);
      // The zone is first removed from the groups by its remote id and then added again from its
      // current data.
      owner.activity.removeZoneInGroups(owner.activity.zoneList.get(index).getRemoteId());
      owner.activity.addZoneInGroups(owner.activity.zoneList.get(index));
      ToastUtils.showResId(owner.activity.getActivity(), R.string.change_success);
    } else {
      ToastUtils.showResId(owner.activity.getActivity(), R.string.change_failed);
    }
  }
}
