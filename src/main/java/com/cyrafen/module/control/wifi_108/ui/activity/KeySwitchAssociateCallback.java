/*
 * Finishes associating one key-switch channel. On failure, or on a reply that does not match, it
 * hides loading and shows associate-failed. On a matching reply it writes the channel's name,
 * associate type, associate number and function type into the switch's channel list. It then sets
 * result 1012 and closes the activity.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseKeySwitch;

class KeySwitchAssociateCallback implements ReplyCallback {

  final KeySwitchAssociateActivity activity;

  final BaseKeySwitch baseKeySwitch;

  final int associateType;

  final int channelIndex;

  final String channelName;

  final int associateNum;

  final int funType;

  KeySwitchAssociateCallback(KeySwitchAssociateActivity activity, BaseKeySwitch baseKeySwitch, int associateType,
      int channelIndex, String channelName, int associateNum, int funType) {
    this.activity = activity;
    this.baseKeySwitch = baseKeySwitch;
    this.associateType = associateType;
    this.channelIndex = channelIndex;
    this.channelName = channelName;
    this.associateNum = associateNum;
    this.funType = funType;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.associate_fail);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    // The reply is accepted only if it parses to a pair whose first value equals the switch's
    // device type and whose second equals the requested associate type. For example, a type-5
    // switch asked for type 2 needs exactly [5, 2]. A null parse or any other pair counts as
    // failure.
    int[] indexPair = ResponseParser.parseCodeAndValue(reply);
    if (indexPair == null || indexPair[0] != baseKeySwitch.getIntelligentDeviceType()
        || indexPair[1] != associateType) {
      activity.dismissLoading();
      ToastUtils.showResId(activity.getActivity(), R.string.associate_fail);
      return;
    }

    ToastUtils.showResId(activity.getActivity(), R.string.associate_success);
    // The channel bean changes only after the device confirms, and channelIndex must be a valid
    // index into the channel list.
    baseKeySwitch.getKeySwitchChannelBeanList().get(channelIndex).setName(channelName);
    baseKeySwitch.getKeySwitchChannelBeanList().get(channelIndex).setAssociateType(
        associateType);
    baseKeySwitch.getKeySwitchChannelBeanList().get(channelIndex).setAssociateNum(
        associateNum);
    baseKeySwitch.getKeySwitchChannelBeanList().get(channelIndex).setFunType(funType);
    activity.setResult(1012);
    activity.finish();
  }
}
