/*
 * Handles a delete reply that must also name the device being deleted, and reports the outcome
 * through setPower.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;

class DeviceDeleteVerifyCallback implements ReplyCallback {

    final IntelligentDeviceSetPresenter presenter;
    final BaseIntelligentDevice device;
    final int position;

    /*package*/ DeviceDeleteVerifyCallback(
            IntelligentDeviceSetPresenter presenter, BaseIntelligentDevice device, int position) {
        this.presenter = presenter;
        this.device = device;
        this.position = position;
    }

    @Override
    public void onFailure() {
        presenter.getView().setPower(false);
    }

    @Override
    public void onReply(Frame frame) {
        // parseCodeAndValue gives a pair, or null, which counts as failure. The first value must
        // equal this device's type and the second must be 0x07. Only then is the cached entry at
        // position removed. A matching code from another device type is rejected.
        int[] index = ResponseParser.parseCodeAndValue(frame);
        if (index != null
                && index[0] == device.getIntelligentDeviceType()
                && index[1] == 0x07) {
            SmartBoxCache.getInstance().getDevices().remove(position);
            presenter.getView().setPower(true);
        } else {
            presenter.getView().setPower(false);
        }
    }
}
