/*
 * Handles the reply to renaming a zone. Failure, or a reply that does not parse to a
 * SetZoneInfoResult, only hides loading and shows change-failed. On a parsed result it stores the
 * result, sets the trimmed name on the zone at index, refreshes that adapter row and marks the
 * activity as changed. It then syncs the zone through SmartBoxSync.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.server.xlink.SetZoneInfoResult;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxSync;
import com.cyrafen.module.control.parser.ResponseParser;

class ZoneNameCallback implements ReplyCallback {

  final ZoneSettingActivity activity;

  final int index;

  final String name;

  ZoneNameCallback(ZoneSettingActivity activity, int index, String name) {
    this.activity = activity;
    this.index = index;
    this.name = name;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.change_failed);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    SetZoneInfoResult setZoneInfoResult = ResponseParser.parseSetZoneInfoResult(reply);
    if (null != setZoneInfoResult) {
      activity.setLastSetInfoResult(setZoneInfoResult);
      // Local state changes only after a parsed confirmation, so a failed rename leaves the old
      // name in the list.
      activity.zoneList.get(index).setName(name.trim());
      activity.zoneAdapter.notifyItemChanged(index);
      activity.hasChanged = true;

      ToastUtils.showResId(activity.getActivity(), R.string.change_success);
      SmartBoxSync.getInstance().updateZone(activity, activity.zoneList.get(index));
    } else {
      ToastUtils.showResId(activity.getActivity(), R.string.change_failed);
    }
  }
}
