/*
 * Handles the reply to cancelling one key-switch channel's association. On confirmation it clears
 * that channel's data and refreshes the view.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseKeySwitch;

class KeySwitchCancelCallback implements ReplyCallback {

    final KeySwitchPresenter presenter;
    final BaseKeySwitch keySwitch;
    /**
     * Index into the switch's channel list, used both to reset the bean and as the argument to
     * setLevel.
     */
    final int channelIndex;

    /*package*/ KeySwitchCancelCallback(
            KeySwitchPresenter presenter, BaseKeySwitch bks, int channelIndex) {
        this.presenter = presenter;
        this.keySwitch = bks;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onFailure() {
        presenter.getActivity().dismissLoading();
        ToastUtils.showResId(presenter.getActivity(), R.string.cancel_associate_fail);
    }

    @Override
    public void onReply(Frame frame) {
        presenter.getActivity().dismissLoading();
        // The reply pair must be this switch's device type followed by 0x04. A null pair or any
        // mismatch only shows the failure toast and leaves the channel data untouched.
        int[] index = ResponseParser.parseCodeAndValue(frame);
        if (index != null
                && index[0] == keySwitch.getIntelligentDeviceType()
                && index[1] == 0x04) {
            ToastUtils.showResId(presenter.getActivity(), R.string.cancel_associate_success);
            // The channel is reset before setLevel is called, so the view redraws from the cleared
            // bean.
            keySwitch.getKeySwitchChannelBeanList().get(channelIndex).reset();
            presenter.getView().setLevel(channelIndex);
        } else {
            ToastUtils.showResId(presenter.getActivity(), R.string.cancel_associate_fail);
        }
    }
}
