/*
 * Edits and saves the active period of a human-sensor device chosen by its position in the
 * SmartBoxCache device list. initListeners copies the sensor's start and end times, repeat mask
 * and frequency into fields, and initData2 shows them. After that, the time picker and two routed
 * sub-screens overwrite those fields. Saving reads the fields as they stand, parses the two-digit
 * hour and minute strings back to ints and sends them in one message with id 197. The repeat mask
 * and frequency come back from the sub-screens through onActivityResult, which matches them by
 * result code rather than by request code.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.TimePickerDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/intelligent/humanSensor/selectTriggerTimeActivity")
public class SelectTriggerTimeActivity extends AbstractSimpleTitleActivity {

    AppCompatTextView mTvStart;
    AppCompatTextView mTvEnd;
    AppCompatTextView mTvFrequency;
    AppCompatTextView mTvTime;

    HumanSensor humanSensor;

    private TimePickerDialog timePickerDialog;
    /**
     * Pads each hour and minute to two digits, so 7 becomes "07", the same form as the entries the
     * time picker offers.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("00");
    /**
     * Held as two-digit strings for display and picker preselection; saveTriggerTime parses them
     * back with Integer.parseInt, so "07" is sent as 7.
     */
    String startHour, startMin;
    String endHour, endMin;
    int frequency;
    /**
     * Repeat-day bit mask sent with the save message; a zero read from the device is replaced with
     * 0x7F, which has the low seven bits set.
     */
    int repeatWeek;

    @Override
    protected int getLayoutId2() {
        return R.layout.acticity_select_trigger_time;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A missing extra falls back to position 0; the cast assumes the device at that index is a
        // HumanSensor and throws ClassCastException otherwise.
        int position = getIntent().getIntExtra("device_position", 0);
        humanSensor = (HumanSensor) SmartBoxCache.getInstance().getDevices().get(position);
        startHour = decimalFormat.format(humanSensor.getStartHour());
        startMin = decimalFormat.format(humanSensor.getStartMin());
        endHour = decimalFormat.format(humanSensor.getEndHour());
        endMin = decimalFormat.format(humanSensor.getEndMin());
        repeatWeek = humanSensor.getWeek();
        // A stored mask of 0 is shown and saved as 0x7F, so the screen never starts with an empty
        // repeat set.
        if(repeatWeek == 0){
            repeatWeek = 0x7F;
        }
        frequency = humanSensor.getFrequency();
        // Only 2 is kept as is; every other stored value, including 0, is normalised to 1, which
        // the label shows as the once text.
        if(frequency != 2){
            frequency = 1;
        }
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.trigger_time);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);

        // Reads the fields filled in initListeners, so those must be set before this runs; a start
        // of 8:05 shows as "08 : 05".
        mTvStart.setText(String.format("%s : %s", startHour, startMin));
        mTvEnd.setText(String.format("%s : %s", endHour, endMin));
        mTvTime.setText(HumanSensor.getWeekString(this, repeatWeek));
        mTvFrequency.setText(frequency == 1 ? R.string.frequency_once : R.string.frequency_loop);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        saveTriggerTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches test resultCode, not the request codes 1200 and 1000 used in
        // onViewClicked, so whichever screen answers with 1005 or 1022 sets that value. Any other
        // result leaves the fields untouched.
        if(1005 == resultCode && data != null){
            // Falls back to 0x7F when the extra is missing.
            repeatWeek = data.getIntExtra("repeat_time", 0x7F);
            mTvTime.setText(HumanSensor.getWeekString(this, repeatWeek));
        }else if(1022 == resultCode && data != null){
            // Defaults to 1 when the extra is absent; any value other than 1 is labelled as loop.
            frequency = data.getIntExtra("frequency", 1);
            mTvFrequency.setText(frequency == 1 ? R.string.frequency_once : R.string.frequency_loop);
        }
    }

    //保存配置
    private void saveTriggerTime() {
        // The send happens 500 ms after subscription, after doOnSubscribe has shown the saving
        // indicator. AutoDispose drops the pending send if the activity reaches ON_STOP before the
        // timer fires.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.saving)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(),
                        Lifecycle.Event.ON_STOP)))
                .subscribe(aLong -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    // Picker values such as "23" and "59" parse to 23 and 59; the current repeat
                    // mask and frequency go along unchanged.
                    builder.withPayload(
                            CmdManager108.setHumanSensorTriggerTime(humanSensor.getId(),
                                    Integer.parseInt(startHour), Integer.parseInt(startMin),
                                    Integer.parseInt(endHour), Integer.parseInt(endMin),
                                    frequency, repeatWeek));
                    builder.withMsgId(197);
                    // The reply goes to SelectTriggerTimeListener; in this method the loading
                    // indicator is dismissed only on the timer's error path.
                    builder.withReplyCallback(new SelectTriggerTimeListener(this));
                    builder.send();
                }, throwable -> dismissLoading());
    }

    public void onViewClicked(View view) {
        int i = view.getId();
        // The time text and its tip label open the same picker.
        if (i == R.id.tv_start || i == R.id.tv_start_tip) {
            showTimePicker(true);
        } else if (i == R.id.tv_end || i == R.id.tv_end_tip) {
            showTimePicker(false);
        } else if (i == R.id.v_trigger_time) {
            // Passes request code 1200, but onActivityResult only checks for result code 1005 from
            // this screen.
            RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/intelligent/humanSensor/selectTriggerRepeatTimeActivity");
            builder.withInt("repeat_time", repeatWeek);
            builder.navigate(this, 1200);
        } else if (i == R.id.v_select_frequency) {
            // Passes request code 1000; onActivityResult waits for result code 1022.
            RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/intelligent/humanSensor/selectFrequencyActivity");
            builder.withInt("frequency", frequency);
            builder.navigate(this, 1000);
        }
    }

    private void showTimePicker(final boolean isStart) {
        // The dialog and its hour and minute lists are built once and then reused for both start
        // and end.
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(this);
            timePickerDialog.setCancelText(R.string.cancel);
            timePickerDialog.setConfirmText(R.string.confirm);
            List<String> hours = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                hours.add(i < 10 ? "0" + i : Integer.toString(i));
            }
            List<String> mins = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                mins.add(i < 10 ? "0" + i : Integer.toString(i));
            }
            // setMinuteData receives the hour list and setSecData the minute list, so the dialog's
            // two filled columns carry hours and minutes.
            timePickerDialog.setMinuteData(hours, getString(R.string.h));
            timePickerDialog.setSecData(mins, getString(R.string.min));
        }
        // A tap while the dialog is already open does nothing.
        if (!timePickerDialog.isShowing()) {
            timePickerDialog.show();
            // Preselects the stored value for whichever end is being edited; the third column is
            // passed null.
            timePickerDialog.setSelectedTime(isStart ? startHour : endHour, isStart ? startMin : endMin, null);
            // A fresh listener replaces the old one on each show, so the captured isStart always
            // matches the end that was tapped.
            timePickerDialog.setOnTimeSelectListener(new TimePickerDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(String hour, String minute, String second) {
                    // The third callback argument is ignored; only hour and minute are stored and
                    // shown.
                    if (isStart) {
                        startHour = hour;
                        startMin = minute;
                        mTvStart.setText(String.format("%s : %s", startHour, startMin));
                    } else {
                        endHour = hour;
                        endMin = minute;
                        mTvEnd.setText(String.format("%s : %s", endHour, endMin));
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

}
