package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;

/**
 * Reply handler for a rename checked against the device: the reply pair must match the device type
 * and 0x05. A null pair counts as failure. Loading is dismissed on reply and in onFailure.
 */
class DeviceRenameVerifyCallback implements ReplyCallback {

    final IntelligentDeviceSetPresenter presenter;
    final BaseIntelligentDevice device;
    final int position;
    final String name;

    /*package*/ DeviceRenameVerifyCallback(
            IntelligentDeviceSetPresenter presenter,
            BaseIntelligentDevice device, int position, String name) {
        this.presenter = presenter;
        this.device = device;
        this.position = position;
        this.name = name;
    }

    @Override
    public void onFailure() {
        presenter.getActivity().dismissLoading();
        presenter.getView().setOn(false);
    }

    @Override
    public void onReply(Frame frame) {
        presenter.getActivity().dismissLoading();
        int[] index = ResponseParser.parseCodeAndValue(frame);
        if (index != null
                && index[0] == device.getIntelligentDeviceType()
                && index[1] == 0x05) {
            SmartBoxCache.getInstance().getDevices().get(position).setName(name);
            presenter.getView().setOn(true);
        } else {
            presenter.getView().setOn(false);
        }
    }
}
