package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;

/**
 * Reply handler for saving a human sensor's time window, frequency and repeat days. The sensor
 * keeps the edited values only after the device echoes the trigger-time sub-command.
 */
class SelectTriggerTimeListener implements ReplyCallback {

  final SelectTriggerTimeActivity activity;

  SelectTriggerTimeListener(SelectTriggerTimeActivity activity) {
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
    // A reply that echoes a different sub-command counts as a failure; the sensor keeps its old
    // window, frequency and days.
    if (ResponseParser.parseSingleByte(reply) != HumanSensor.CmdType.TRIGGER_TIME) {
      ToastUtils.showResId(activity.getActivity(), R.string.save_fail);
      return;
    }
    ToastUtils.showResId(activity.getActivity(), R.string.save_success);
    HumanSensor humanSensor = activity.humanSensor;
    // The activity holds the times as text; parseInt throws NumberFormatException on blank or
    // non-numeric text, so these fields must hold digits.
    humanSensor.setStartHour(Integer.parseInt(activity.startHour));
    humanSensor.setStartMin(Integer.parseInt(activity.startMin));
    humanSensor.setEndHour(Integer.parseInt(activity.endHour));
    humanSensor.setEndMin(Integer.parseInt(activity.endMin));
    humanSensor.setFrequency(activity.frequency);
    humanSensor.setWeek(activity.repeatWeek);
    // Result code 1014 makes the sensor screen redraw its trigger time text.
    activity.setResult(1014);
    activity.finish();
  }
}
