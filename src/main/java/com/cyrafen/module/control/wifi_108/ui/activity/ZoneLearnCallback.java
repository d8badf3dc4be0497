/*
 * Handles the reply to a zone learn request. Failure hides loading and shows match-failed. Any
 * reply, whatever its content, hides loading and shows the learn tip.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;

class ZoneLearnCallback implements ReplyCallback {

  final ZoneLearnActivity activity;

  ZoneLearnCallback(ZoneLearnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.match_fail);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    activity.showLearnTip();
  }
}
