package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;

/**
 * Reply handler for saving a human sensor's trigger and delay effect. The sensor keeps the edited
 * values only after the device echoes the trigger sub-command.
 */
class SelectTriggerCmdListener implements ReplyCallback {

  final SelectTriggerCmdActivity activity;

  SelectTriggerCmdListener(SelectTriggerCmdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.save_fail);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    // A reply that echoes a different sub-command counts as a failure: the sensor keeps its old
    // values and the screen stays open.
    if (ResponseParser.parseSingleByte(reply) != HumanSensor.CmdType.TRIGGER_TYPE) {
      ToastUtils.showResId(activity.getActivity(), R.string.save_fail);
      return;
    }
    ToastUtils.showResId(activity.getActivity(), R.string.save_success);
    // The trigger, delay effect, delay trigger and delay minutes are set together, and only after
    // the echo check passes.
    activity.humanSensor.setTriggerBean(activity.triggerBean);
    activity.humanSensor.setDelayEffectType(activity.delayEffectType);
    activity.humanSensor.setDelayEffectTriggerBean(activity.delayEffectTriggerBean);
    activity.humanSensor.setDelayMin(activity.delayMinutes);
    // Result code 1015 makes the sensor screen redraw its trigger text.
    activity.setResult(1015);
    activity.finish();
  }
}
