/*
 * Handles the reply to a version query. A reply that parses to two names stores the first one as
 * the activity's latest version and posts a QueryVersionSuccessEvent.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.busevent.QueryVersionSuccessEvent;

class QueryVersionCallback implements ReplyCallback {

  final DeviceControlActivity activity;

  QueryVersionCallback(DeviceControlActivity activity) {
    this.activity = activity;
  }

  /**
   * On failure the stored version stays as it was and nothing is shown.
   */
  @Override
  public void onFailure() {

  }

  @Override
  public void onReply(Frame reply) {
    String[] result = ResponseParser.parseTwoNames(reply);
    if (null != result) {
      activity.setLatestVersion(result[0]);
      BusUtils.post(new QueryVersionSuccessEvent());
    }
  }
}
