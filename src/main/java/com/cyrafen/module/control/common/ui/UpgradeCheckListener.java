/*
 * Result handler for the upgrade check. Both outcomes first clear the loading message. A reply the
 * checker accepts starts the upload in state 3, while any other reply or a failure shows state 2.
 */
package com.cyrafen.module.control.common.ui;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;

class UpgradeCheckListener implements ReplyCallback {
    final BaseUpgradeActivity activity;

    UpgradeCheckListener(BaseUpgradeActivity activity) {this.activity = activity;}

    @Override
    public void onReply(Frame frame) {
        activity.dismissLoading();
        activity.showState(activity.getUpdateChecker().getListener().shouldHandle(frame) ? 3 : 2);
    }

    @Override
    public void onFailure() {
        activity.dismissLoading();
        activity.showState(2);
    }
}
