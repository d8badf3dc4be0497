/*
 * Completes a group save. On failure it hides loading and shows save-failed. On a reply it updates
 * the cached group at the activity's groupPosition, then releases and refreshes the cached groups.
 * It then posts the supplied GroupSettingEvent on the bus and closes the activity.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.busevent.GroupSettingEvent;

class GroupSaveCallback implements ReplyCallback {

  final GroupSettingActivity activity;

  final GroupSettingEvent event;

  GroupSaveCallback(GroupSettingActivity activity, GroupSettingEvent event) {
    this.activity = activity;
    this.event = event;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.save_fail);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    // The trimmed edited name is compared with the cached name. Only a difference flags the event
    // as a name change and stores the new name.
    if (!activity.mTvGroupName.getText().toString().trim()
        .equals(SmartBoxCache.getInstance().getGroups()
            .get(activity.groupPosition).getName(activity))) {
      event.setChangeName(true);
      SmartBoxCache.getInstance().getGroups()
          .get(activity.groupPosition).setName(activity.mTvGroupName.getText().toString().trim());
    }
    // The selected zone numbers are stored whether or not the name changed.
    SmartBoxCache.getInstance().getGroups()
        .get(activity.groupPosition).setZoneNum(activity.selectedZoneNums);
    SmartBoxCache.getInstance().releaseGroups();
    SmartBoxCache.getInstance().refreshGroups();
    BusUtils.post(event);
    ToastUtils.showResId(activity.getActivity(), R.string.save_success);
    activity.finish();
  }
}
