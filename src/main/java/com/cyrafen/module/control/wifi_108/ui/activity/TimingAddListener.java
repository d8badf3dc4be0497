package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.busevent.AddTimingEvent;

/**
 * Reply handler for saving a new or edited timer; the timer list reloads from the device on the
 * AddTimingEvent.
 */
class TimingAddListener implements ReplyCallback {

  final TimingAddActivity activity;

  TimingAddListener(TimingAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    // On failure nothing is posted and the screen stays open for another try.
    ToastUtils.showResId(activity.getActivity(), R.string.save_fail);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    // The cache is not touched here; the list gets the new timer only by reloading from the device
    // on this event.
    BusUtils.post(new AddTimingEvent());
    ToastUtils.showResId(activity.getActivity(), R.string.save_success);
    activity.finish();
  }
}
