/*
 * Lets the user edit a human sensor's trigger and its delayed effect, then send both to the
 * device. On start it reads the sensor at the intent's device position from SmartBoxCache, copies
 * its trigger, delay effect type, delay minutes and delay-effect bean into fields, and pushes the
 * default module's state, which finish() undoes. Picking a trigger opens the trigger-select screen
 * with request 100. Picking a custom delayed effect opens SelectTriggerEffectActivity with request
 * 101. Both answer with result 1015 and a "trigger_bean" extra, handled in onActivityResult. Save
 * packs the working values into one message with id 197.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.lib.base.view.dialog.TimePickerDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensorTriggerBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/intelligent/humanSensor/selectTriggerCmdActivity")
public class SelectTriggerCmdActivity extends AbstractSimpleTitleActivity {
    AppCompatTextView mTvTriggerName;
    AppCompatTextView mTvDelayEffect;
    View mVDelayTime;
    AppCompatTextView mTvDelayTimeTip;
    AppCompatImageView mIvDelayGo;
    AppCompatTextView mTvDelayTime;
    View mVDelayTimeLine;

    /**
     * Working trigger; its trigger type is 1 for a scene, 2 for a zone, 3 for a group and 0 for
     * none, matching the options in showTriggerDialog and the checks in onViewClicked.
     */
    HumanSensorTriggerBean triggerBean;
    /**
     * Bean for the delayed effect; it is only read for its own fields when delayEffectType is 1.
     */
    HumanSensorTriggerBean delayEffectTriggerBean;
    /**
     * 0 means no delayed effect, 1 means an effect chosen on the effect screen, and 2 means the
     * delay_effect_2 option that shows only a delay time.
     */
    int delayEffectType;
    /**
     * Delay in minutes; setDelayEffect makes it 0 for type 0 and 1 for the other types, and the
     * time picker sets it to 1..59.
     */
    int delayMinutes = 1;
    HumanSensor humanSensor;
    private int devicePosition;
    /**
     * Default bean that stands for "nothing chosen"; it becomes the trigger after an association
     * error and the delay bean whenever types 0 or 2 are picked.
     */
    private HumanSensorTriggerBean newTriggerBean;
    /**
     * One dialog instance shared by the trigger menu and the delay-effect menu; each menu refills
     * actionItems before showing it.
     */
    private ActionSelectDialog actionDialog;
    private List<ActionSelectDialog.ActionItem> actionItems;
    private TimePickerDialog timePickerDialog;
    /**
     * Pads minutes to two digits, for example 5 to "05", so the preselected value matches the
     * picker's entries.
     */
    private DecimalFormat minuteFormat = new DecimalFormat("00");

    /**
     * Receives clicks from the three views wired in the view binding and routes them by view id.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.v_trigger) {
            showTriggerDialog();
        } else if (id == R.id.v_delay_effect) {
            // A delayed effect needs a trigger first, so type 0 (none) only shows a hint.
            if (triggerBean.getTriggerType() == 0) {
                ToastUtils.showResId(getActivity(), R.string.no_trigger_tip);
            } else if (1 == triggerBean.getTriggerType()) {
                ToastUtils.showResId(getActivity(), R.string.scene_no_delay_effect);
            } else
                showDelayEffectDialog();
        } else if (id == R.id.v_delay_time) {
            showDelayTimePicker();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Index into SmartBoxCache's device list; it is also forwarded to both child screens so
        // that they resolve the same sensor.
        devicePosition = getIntent().getIntExtra("device_position", 0);
        // The cast assumes the device at this position is a HumanSensor.
        humanSensor = (HumanSensor) SmartBoxCache.getInstance().getDevices().get(devicePosition);

        delayEffectType = humanSensor.getDelayEffectType();
        delayMinutes = humanSensor.getDelayMin();
        // Edits act on the clone() results, so the cached sensor's own beans are not reassigned
        // here.
        triggerBean = (HumanSensorTriggerBean) humanSensor.getTriggerBean().clone();
        delayEffectTriggerBean = (HumanSensorTriggerBean) humanSensor.getDelayEffectTriggerBean().clone();
        newTriggerBean = new HumanSensorTriggerBean();
        // Saves the default module's state before child screens change its zone selection;
        // finish() calls undo() to restore it.
        DeviceRegistry.getDefaultModule().pushState();
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.trigger_instruction);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);

        // A trigger whose zone or group no longer matches the cache is discarded: the user is
        // told, the trigger becomes the empty bean and the delay effect is cleared.
        if (hasAssociationError()) {
            ToastUtils.showResId(getActivity(), R.string.associate_data_error);
            triggerBean = newTriggerBean;
            setDelayEffect(0, triggerBean);
        }
        // Both labels are drawn only after the association check, so they show any reset it made.
        refreshTriggerName();
        refreshDelayEffect();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_trigger_cmd;
    }


    @Override
    protected void onRightClick() {
        super.onRightClick();
        saveTrigger();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit, after a save as well as on back, so the module state pushed on open
        // is always restored.
        DeviceRegistry.getDefaultModule().undo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of 1015 that carry data are handled; for example, a cancelled child screen
        // returns nothing and changes nothing.
        if (resultCode != 1015 || data == null) {
            return;
        }
        HumanSensorTriggerBean triggerBean = data.getParcelableExtra("trigger_bean");
        if (triggerBean != null) {
            if (100 == requestCode) {
                // A new trigger from request 100 replaces the working one.
                this.triggerBean = triggerBean;

                // A new trigger invalidates the old delayed effect, so it is reset to none, which
                // also sets delayMinutes to 0.
                setDelayEffect(0, newTriggerBean);
                refreshTriggerName();

            } else if (101 == requestCode) {
                // The effect screen does not set a zone type, so the current trigger's zone type
                // is copied onto the returned bean before it is stored as delay effect type 1.
                triggerBean.setZoneType(this.triggerBean.getZoneType());
                setDelayEffect(1, triggerBean);
            } else
                return;
            // Reached only by requests 100 and 101; any other request code returns first.
            refreshDelayEffect();
        }
    }

    /**
     * Reports whether the trigger points at a zone or group whose cached state no longer fits its
     * zone type.
     */
    private boolean hasAssociationError() {
        // A zone type of 0 is never checked against the cache.
        if (triggerBean.getZoneType() == 0) {
            return false;
        }
        // Group trigger: it is an error if the group has no zones or if the type of its first zone
        // differs from the trigger's zone type.
        if (3 == triggerBean.getTriggerType())
            return SmartBoxCache.getInstance().getGroups().get(triggerBean.getTriggerNum()).getZoneNum().size() == 0 || SmartBoxCache.getInstance().getZones().get(SmartBoxCache.getInstance().getGroups().get(triggerBean.getTriggerNum()).getZoneNum().get(0)).getType() != triggerBean.getZoneType();
        // Zone trigger: it is an error if the zone no longer exists or if its type differs; scene
        // triggers fall through to false.
        if (2 == triggerBean.getTriggerType())
            return !SmartBoxCache.getInstance().getZones().get(triggerBean.getTriggerNum()).isExist() || SmartBoxCache.getInstance().getZones().get(triggerBean.getTriggerNum()).getType() != triggerBean.getZoneType();

        return false;
    }

    private void saveTrigger() {
        if (triggerBean == null)
            return;
        // Waits 500 ms with the loading indicator shown, then sends on the main thread;
        // AutoDispose cancels the chain when the activity reaches ON_STOP.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.saving)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(value -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    // The payload is built from the sensor id and all four working values, so a
                    // trigger, an effect type, a delay bean and minutes are always sent together.
                    builder.withPayload(CmdManager108.setHumanSensorTrigger(humanSensor.getId(), triggerBean, delayEffectType, delayEffectTriggerBean, delayMinutes));
                    builder.withMsgId(197);
                    // The reply is handled by SelectTriggerCmdListener, which receives this
                    // activity.
                    builder.withReplyCallback(new SelectTriggerCmdListener(this));
                    builder.send();
                }, throwable -> {
                    // On an error in the chain, only the loading indicator is removed and nothing
                    // is sent.
                    dismissLoading();
                });
    }

    /**
     * Sets the effect label and shows or hides the delay-time rows; delay_effect_3 is the label
     * used for "no delay".
     */
    private void refreshDelayEffect() {
        if (delayEffectType == 0) {
            mTvDelayEffect.setText(R.string.delay_effect_3);
            setDelayViewsVisible(false);
            return;
        }
        if (2 == delayEffectType) {
            mTvDelayEffect.setText(R.string.delay_effect_2);
            mTvDelayTime.setText(HumanSensor.getDelayString(this, delayMinutes));
            setDelayViewsVisible(true);
            return;
        }
        // Type 1: a delay bean with trigger type 1 is shown like no delay, and any other bean
        // shows its effect description and the delay time.
        if (1 == delayEffectTriggerBean.getTriggerType()) {
            mTvDelayEffect.setText(R.string.delay_effect_3);
            setDelayViewsVisible(false);
        } else {
            mTvDelayEffect.setText(HumanSensor.getEffectInfo(this, delayEffectTriggerBean.getEffectType(), delayEffectTriggerBean.getZoneType(), delayEffectTriggerBean.getModeNum()));
            mTvDelayTime.setText(HumanSensor.getDelayString(this, delayMinutes));
            setDelayViewsVisible(true);
        }
    }

    private void refreshTriggerName() {
        // Scene triggers show only the trigger description; zones and groups append the effect
        // description after a space, for example "<zone> <effect>".
        if (triggerBean.getTriggerType() == 1) {
            mTvTriggerName.setText(HumanSensor.getTriggerInfo(this, triggerBean.getTriggerType(), triggerBean.getTriggerNum()));
        } else {
            mTvTriggerName.setText(String.format("%s %s", HumanSensor.getTriggerInfo(this, triggerBean.getTriggerType(), triggerBean.getTriggerNum()), HumanSensor.getEffectInfo(this, triggerBean.getEffectType(), triggerBean.getZoneType(), triggerBean.getModeNum())));
        }
    }

    private void showDelayEffectDialog() {
        // Created lazily on first use and then reused by showTriggerDialog too.
        if (actionDialog == null) {
            actionDialog = new ActionSelectDialog(this);
            actionItems = new ArrayList<>();
        }
        // The items are rebuilt only while the dialog is hidden, so a second tap while it is open
        // does nothing.
        if (!actionDialog.isShowing()) {
            actionItems.clear();
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.delay_effect_1), (view, position) -> {
                // Custom effect: the trigger type and number are passed so that the effect screen
                // knows the target, and its result comes back as request 101.
                RouterUtils.RouterRequest routerRequest = RouterUtils.build("/wifi108/control/intelligent/humanSensor/selectTriggerEffectActivity");
                routerRequest.withInt("trigger_type", triggerBean.getTriggerType());
                routerRequest.withInt("device_position", devicePosition);
                routerRequest.withInt("trigger_num", triggerBean.getTriggerNum());
                routerRequest.navigate(this, 101);
                // After navigating, the default module selects the group's zones or the single
                // zone, so the effect screen previews on the right zones; finish() undoes this
                // through the pushed state.
                if (3 == triggerBean.getTriggerType()) {
                    DeviceRegistry.getDefaultModule().selectZones(SmartBoxCache.getInstance().getGroups().get(triggerBean.getTriggerNum()).getZoneNum());
                } else if (2 == triggerBean.getTriggerType()) {
                    DeviceRegistry.getDefaultModule().selectZone(SmartBoxCache.getInstance().getZones().get(triggerBean.getTriggerNum()).getNum());
                }
            }));
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.delay_effect_2), (view, position) -> {
                // The time-only option resets the minutes to 1 and keeps the empty bean as the
                // delay bean.
                setDelayEffect(2, newTriggerBean);
                refreshDelayEffect();
            }));
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.delay_effect_3), (view, position) -> {
                setDelayEffect(0, newTriggerBean);
                refreshDelayEffect();
            }));
            actionDialog.setItems(actionItems);
            actionDialog.show();
        }
    }

    private void showDelayTimePicker() {
        // The picker is built once; its minute list holds "01" to "59", so 0 cannot be chosen.
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(this);
            timePickerDialog.setCancelText(R.string.cancel);
            timePickerDialog.setConfirmText(R.string.confirm);

            List<String> list = new ArrayList<>();
            for (int i = 1; i < 60; i++) {
                list.add(i < 10 ? "0" + i : Integer.toString(i));
            }
            timePickerDialog.setMinuteData(list, getString(R.string.minute_1));
            timePickerDialog.setOnTimeSelectListener(new TimePickerDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(String minute, String row2, String row3) {
                    // The chosen minute is parsed back to an int, for example "07" becomes 7, and
                    // only the time label is refreshed.
                    delayMinutes = Integer.parseInt(minute);
                    mTvDelayTime.setText(HumanSensor.getDelayString(SelectTriggerCmdActivity.this, delayMinutes));
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!timePickerDialog.isShowing()) {
            // Preselects the current delay before showing the picker.
            timePickerDialog.setSelectedTime(minuteFormat.format(delayMinutes), null, null);
            timePickerDialog.show();
        }
    }

    private void showTriggerDialog() {
        if (actionDialog == null) {
            actionDialog = new ActionSelectDialog(this);
            actionItems = new ArrayList<>();
        }
        if (!actionDialog.isShowing()) {
            actionItems.clear();
            // Each option opens the trigger-select screen with its trigger type: 2 for a zone, 3
            // for a group and 1 for a scene.
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.trigger_zone), (view, position) -> {
                startTriggerSelect(2);
            }));
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.trigger_group), (view, position) -> {
                // The group option is refused while the cache holds no non-empty group.
                if (SmartBoxCache.getInstance().getNonEmptyGroups().size() == 0) {
                    ToastUtils.showResId(getActivity(), R.string.no_groups);
                } else
                    startTriggerSelect(3);
            }));
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.trigger_scene), (view, position) -> {
                startTriggerSelect(1);
            }));
            actionDialog.setItems(actionItems);
            actionDialog.show();
        }
    }

    /**
     * Stores a new delay effect; for example, type 2 gives delayMinutes 1 and type 0 gives 0, and
     * callers must refresh the labels themselves.
     */
    private void setDelayEffect(int type, HumanSensorTriggerBean triggerBean) {
        this.delayMinutes = type == 0 ? 0 : 1;
        this.delayEffectType = type;
        this.delayEffectTriggerBean = triggerBean;
    }

    /**
     * Applies one visibility to all five views of the delay-time row.
     */
    private void setDelayViewsVisible(boolean visible) {
        int visibility = View.GONE;
        if (visible) {
            mVDelayTime.setVisibility(View.VISIBLE);
            visibility = View.VISIBLE;
        }
        mVDelayTime.setVisibility(visibility);
        mTvDelayTimeTip.setVisibility(visibility);
        mIvDelayGo.setVisibility(visibility);
        mTvDelayTime.setVisibility(visibility);
        mVDelayTimeLine.setVisibility(visibility);
    }

    private void startTriggerSelect(int triggerType) {
        RouterUtils.RouterRequest routerRequest = RouterUtils.build("/wifi108/control/intelligent/humanSensor/selectTriggerActivity");
        routerRequest.withInt("trigger_type", triggerType);
        routerRequest.withInt("device_position", devicePosition);
        // The result returns to onActivityResult as request 100.
        routerRequest.navigate(this, 100);
    }
}
