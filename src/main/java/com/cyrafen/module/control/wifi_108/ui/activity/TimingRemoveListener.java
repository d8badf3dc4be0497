package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;

/**
 * Reply handler for removing the timer at position; the row leaves the cached list, and so the
 * list, only once the device confirms.
 */
class TimingRemoveListener implements ReplyCallback {

  final TimingActivity activity;

  final int position;

  TimingRemoveListener(TimingActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.remove_fail);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    // position must still be the row's index when the reply arrives; remove(int) shifts the later
    // timers up by one.
    SmartBoxCache.getInstance().getTimings().remove(position);
    activity.notifyListChanged();
    // After a removal there is always room for another timer, so the add icon comes back.
    activity.showRightIcon();
    ToastUtils.showResId(activity.getActivity(), R.string.remove_success);
  }
}
