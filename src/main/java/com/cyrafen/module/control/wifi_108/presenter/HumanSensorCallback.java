/*
 * Applies the reply to a motion-sensor on/off command to the sensor model and the presenter's
 * view. The sensor's state is set to the requested state only on a confirmed reply; otherwise it
 * is set to the opposite state.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;

class HumanSensorCallback implements ReplyCallback {

    final HumanSensorPresenter presenter;
    final HumanSensor sensor;
    /**
     * The state the command asked for. Failure paths write its negation back to the sensor and the
     * view.
     */
    final boolean targetOn;

    /*package*/ HumanSensorCallback(
            HumanSensorPresenter presenter, HumanSensor sensor, boolean targetOn) {
        this.presenter = presenter;
        this.sensor = sensor;
        this.targetOn = targetOn;
    }

    @Override
    public void onFailure() {
        // The loading indicator is dismissed before anything else, so it closes on every outcome.
        presenter.getActivity().dismissLoading();
        sensor.setOn(!targetOn);
        presenter.getView().setColorEnabled(!targetOn);
        ToastUtils.showResId(presenter.getActivity(), R.string.execute_fail);
    }

    @Override
    public void onReply(Frame frame) {
        presenter.getActivity().dismissLoading();
        // Only a reply byte of 0x01 confirms the change. For example, with targetOn true, a reply
        // of 0x01 leaves the sensor on and colour enabled, while any other byte sets both to off.
        if (ResponseParser.parseSingleByte(frame) == 0x01) {
            sensor.setOn(targetOn);
            presenter.getView().setColorEnabled(targetOn);
            ToastUtils.showResId(presenter.getActivity(), R.string.execute_success);
        } else {
            sensor.setOn(!targetOn);
            presenter.getView().setColorEnabled(!targetOn);
            ToastUtils.showResId(presenter.getActivity(), R.string.execute_fail);
        }
    }
}
