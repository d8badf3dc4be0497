/*
 * Shows one motion sensor from SmartBoxCache.getDevices(), picked by the "device_position" extra,
 * and lets the user switch it and open its trigger and settings screens. initListeners loads the
 * device and asks HumanSensorPresenter to query its info. initData2 sets the title, the read-only
 * layout and the switch, then refresh draws the trigger, the time and the on/off state. The switch
 * sends changes through the presenter. onActivityResult reacts to the result codes that child
 * screens return; all of them are started with request code 100.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.base.view.SwitchButton;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.listener.ColorSettingListener;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.cyrafen.module.control.wifi_108.presenter.HumanSensorPresenter;

@Route(path = "/wifi108/control/intelligent/humanSensor/humanSensorActivity")
public class HumanSensorActivity extends BaseMvpActivity<HumanSensorPresenter> implements ColorSettingListener {

    AppCompatImageView mIvTimeGo;
    AppCompatTextView mTvTriggerTime;
    AppCompatImageView mIvInstructionGo;
    AppCompatTextView mTvSensorTrigger;
    AppCompatTextView mTvState;
    SwitchButton mSbState;
    AppCompatTextView mTvBindTip;
    AppCompatTextView mTvState1;

    private int devicePosition;
    private HumanSensor device;
    private boolean readOnly = false;

    /**
     * Does nothing while readOnly is true; both rows open a child screen for the same device
     * position.
     */
    public void onViewClicked(View view) {
        final int id = view.getId();

        if (!readOnly) {
            if (id == R.id.layout_trigger_instruction) {
                RouterUtils.build("/wifi108/control/intelligent/humanSensor/selectTriggerCmdActivity")
                        .withInt("device_position", devicePosition).navigate(this, 100);
            } else if (id == R.id.layout_trigger_time) {
                RouterUtils.build("/wifi108/control/intelligent/humanSensor/selectTriggerTimeActivity")
                        .withInt("device_position", devicePosition).navigate(this, 100);
            }
        }
    }

    private void updateTriggerText() {
        mTvSensorTrigger.setText(device.getTriggerString(this));
    }

    private void updateTriggerTimeText() {
        mTvTriggerTime.setText(device.getTriggerTimeString(this));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // device
        devicePosition = getIntent().getIntExtra("device_position", 0);
        // The cast throws ClassCastException if the entry at this position is not a HumanSensor.
        device = (HumanSensor) SmartBoxCache.getInstance().getDevices().get(devicePosition);
        presenter.queryHumanSensorInfo(devicePosition);
    }

    @Override
    protected void initData2() {
        super.initData2();

        setLeftIcon(R.mipmap.icon_back);
        setRightIcon(R.mipmap.icon_mode_more);

        setTitle(device.getName(this));

        // In read-only mode, or when SmartBoxCache.isEnabled() is true, the row arrows are hidden
        // and the switch is replaced by the text state mTvState1. The bind tip shows only for
        // readOnly, and the settings icon is hidden only for the cache flag.
        if (readOnly || SmartBoxCache.getInstance().isEnabled()) {
            mIvTimeGo.setVisibility(View.INVISIBLE);
            mIvInstructionGo.setVisibility(View.INVISIBLE);
            mSbState.setVisibility(View.GONE);
            mTvState1.setVisibility(View.VISIBLE);
            mTvState1.setText(device.isOn() ? R.string.open : R.string.close);
            if (readOnly) {
                mTvBindTip.setVisibility(View.VISIBLE);
            }

            if (SmartBoxCache.getInstance().isEnabled()) {
                hideRightIcon();
            }
        }

        // Each user toggle sends the new state for this device and sets result 1010 for the
        // caller.
        mSbState.setOnCheckedChangeListener((view, isChecked) -> {
            presenter.switchHumanSensor(devicePosition, isChecked);
            setResult(1010);
        });

        refresh();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_human_sensor;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        RouterUtils.build("/wifi108/control/intelligent/humanSensor/intelligentDeviceSetActivity")
                .withInt("device_position", devicePosition).navigate(this, 100);
    }

    @Override
    protected HumanSensorPresenter createPresenter() {
        return new HumanSensorPresenter();
    }

    @Override
    public void setColorEnabled(boolean enabled) {
        // refresh calls this with device.isOn(), so the switch and the mTvState label are drawn
        // from the same value.
        mSbState.setCheckedNotByUser(enabled);
        mTvState.setText(enabled ? R.string.opened : R.string.closed);
    }

    /**
     * Redraws the trigger time, the trigger and the on/off state from the device field.
     */
    @Override
    public void refresh() {
        updateTriggerTimeText();
        updateTriggerText();
        setColorEnabled(device.isOn());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The checks are independent: 1010 re-reads the title from the device and passes the code
        // up, 1014 and 1015 redraw the time and trigger labels, and 1013 passes the code up and
        // closes this screen.
        if (1010 == resultCode) {
            setTitle(device.getName(this));
            setResult(resultCode);
        }
        if (1014 == resultCode) {
            updateTriggerTimeText();
        }
        if (1015 == resultCode) {
            updateTriggerText();
        }
        if (1013 == resultCode) {
            setResult(1013);
            finish();
        }
    }
}
