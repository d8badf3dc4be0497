package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.TimingBean;

/**
 * Reply handler for reading all timers: they replace SmartBoxCache's timing list, which the list
 * shows; the add icon appears while there is room for another timer.
 */
class TimingRefreshListener implements ReplyCallback {

  final TimingActivity activity;

  TimingRefreshListener(TimingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure() {
    activity.mSmartRefreshLayout.finishRefresh(false);
    activity.setAdapterUseEmpty(true);
    activity.showEmptyView(false);
    activity.notifyListChanged();
  }

  @Override
  public void onReply(Frame reply) {
    // A reply that fails to parse is handled exactly like no reply at all.
    if (!ResponseParser.parseTimings(reply)) {
      onFailure();
      return;
    }
    activity.mSmartRefreshLayout.finishRefresh(true);
    activity.setAdapterUseEmpty(true);
    activity.showEmptyView(true);
    // At TIMING_COUNT_MAX timers the add icon is left as it was; this handler never hides it.
    if (SmartBoxCache.getInstance().getTimings().size() < TimingBean.TIMING_COUNT_MAX) {
      activity.showRightIcon();
    }
    activity.notifyListChanged();
  }
}
