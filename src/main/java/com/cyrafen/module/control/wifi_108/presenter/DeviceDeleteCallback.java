/*
 * Handles the device's reply to a delete request and reports the outcome to the presenter's view
 * through setPower.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.parser.ResponseParser;

class DeviceDeleteCallback implements ReplyCallback {

    final IntelligentDeviceSetPresenter presenter;
    final int position;

    /*package*/ DeviceDeleteCallback(IntelligentDeviceSetPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onFailure() {
        presenter.getView().setPower(false);
    }

    @Override
    public void onReply(Frame frame) {
        // A reply byte of 7 counts as success. Only then is the cached device at position removed,
        // which shifts any later devices down one index. Any other byte leaves the cache
        // unchanged.
        if (ResponseParser.parseSingleByte(frame)
                == 7) {
            SmartBoxCache.getInstance().getDevices().remove(position);
            presenter.getView().setPower(true);
        } else {
            presenter.getView().setPower(false);
        }
    }
}
