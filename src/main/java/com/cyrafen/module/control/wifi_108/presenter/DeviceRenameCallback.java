/*
 * Handles the device's reply to a rename request and reports the outcome to the view through
 * setOn.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.parser.ResponseParser;

class DeviceRenameCallback implements ReplyCallback {

    final IntelligentDeviceSetPresenter presenter;
    final int position;
    final String name;

    /*package*/ DeviceRenameCallback(
            IntelligentDeviceSetPresenter presenter, int position, String name) {
        this.presenter = presenter;
        this.position = position;
        this.name = name;
    }

    @Override
    public void onFailure() {
        presenter.getView().setOn(false);
    }

    @Override
    public void onReply(Frame frame) {
        // A reply byte of 6 means the rename was accepted. Only then is the new name stored on the
        // cached device at position. Any other byte keeps the old cached name and reports false.
        if (ResponseParser.parseSingleByte(frame)
                == 6) {
            SmartBoxCache.getInstance().getDevices().get(position).setName(name);
            presenter.getView().setOn(true);
        } else {
            presenter.getView().setOn(false);
        }
    }
}
