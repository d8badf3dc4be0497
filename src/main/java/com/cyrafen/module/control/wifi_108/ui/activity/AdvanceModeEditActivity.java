/*
 * Edits one stored advanced lighting mode: a list of colour steps, each with a stay time and a
 * gradient time, which can be previewed on the device and saved. initListeners picks the mode by
 * the edit_position extra and builds a working AdvanceModeBean from it. initData2 then shows the
 * computed total time and binds the step list, whose last entry is drawn as an add row. Clicks on
 * a row open the colour, CT or time dialogs, whose callbacks change advanceMode in place, redraw
 * the row, set changed and stop any running preview. A preview sends a start command, plays a
 * three-second countdown, then counts the total time down in 40 ms ticks until it reaches zero or
 * a stop command is answered.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.MultiColorView;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog2;
import com.cyrafen.lib.base.view.dialog.TimePickerDialog;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.view.ColorSelectDialog;
import com.cyrafen.module.control.view.CtSelectDialog;
import com.cyrafen.module.control.wifi_108.model.ColorArray;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeColorBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description 高级模式
 */
@Route(path = "/wifi108/control/zone/advanceModeEditActivity")
public class AdvanceModeEditActivity extends AbstractSimpleTitleActivity {

    /**
     * Working mode that every command sends whole. Its colour list is handed to the adapter, and
     * inserts into it are followed only by adapter notify calls, so the code treats the two as one
     * list.
     */
    AdvanceModeBean advanceMode;
    /**
     * Draws every entry of the colour list; the final entry is drawn as the add row instead of a
     * colour step.
     */
    private BaseQuickAdapter<AdvanceModeColorBean, BaseViewHolder> colorListAdapter;
    /**
     * 时间选择
     */
    private TimePickerDialog timePickerDialog;
    /**
     * Created on first use; its RGB, HSV or white2 mode is fixed from the zone type at that moment
     * and kept for later shows.
     */
    private ColorSelectDialog colorSelectDialog;
    /**
     * Created on first use; the white controls are shown only for zone type 2.
     */
    private CtSelectDialog ctSelectDialog;

    /**
     * 是否处于预览状态
     */
    private boolean previewing = false;

    /**
     * 是否有更改
     */
    private boolean changed = false;
    /**
     * 需要编辑的模式位置
     */
    int editPosition;

    /**
     * 总时间
     */
    private int totalHours = 0;
    /**
     * With totalHours, the normalised sum of all stay and gradient times (minutes and seconds
     * below 60, millis below 1000), rebuilt by updateTotalTime.
     */
    private int totalMinutes = 0;
    private int totalSeconds = 0;
    private int totalMillis = 0;
    /**
     * 预览时间
     */
    private int previewHours = 0;
    /**
     * Remaining preview time, copied from the totals when the preview starts and lowered by
     * countdownTask.
     */
    private int previewMinutes = 0;
    private int previewSeconds = 0;
    private int previewMillis = 0;
    /**
     * Built by startCountdownAnimation on first use and reused for every later preview.
     */
    private ObjectAnimator countdownAnimator;

    /**
     * Lowers the preview time by one 40 ms step per run and reposts itself, matching the 40 ms
     * steps of the millisecond picker.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each field borrows from the next larger one when it goes negative. From 00:00:01.000
            // the millis drop to -40, become 960 and seconds fall to 0, giving 00:00:00.960. From
            // 00:00:00.000 every field borrows, down to hours -1.
            previewMillis -= 40;
            if (previewMillis < 0) {
                previewMillis += 1000;
                previewSeconds--;
                if (previewSeconds < 0) {
                    previewMinutes--;
                    previewSeconds += 60;
                }
                if (previewMinutes < 0) {
                    previewHours--;
                    previewMinutes += 60;
                }
                // Hours only go negative once the count has passed zero, so this is the end;
                // setPreviewing(false) also removes pending posts and shows the total again.
                if (previewHours < 0) {
                    setPreviewing(false);
                    return;
                }
            }
            // Reposted before the text update; the return above is the only way this task stops
            // itself.
            getHandler().postDelayed(countdownTask, 40);
            mTvTotalTime.setText(formatTimeWithHours(Integer.toString(previewHours), Integer.toString(previewMinutes), Integer.toString(previewSeconds), Integer.toString(previewMillis)));
        }
    };


    /**
     * 保存数据
     */
    private void save() {
        // The 500 ms timer only delays the send. Loading shows on subscribe, the subscription is
        // disposed at ON_STOP, and a timer error only hides the loading.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.saving)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(aLong -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    // The third argument is 2 here, against 1 for the preview start and 0 for the
                    // preview stop in sendModeCommand; all three use message id 141.
                    builder.withPayload(CmdManager108.setAdvanceModeInfo(this, DeviceRegistry.getDefaultModule().getZoneBytes(), 2, advanceMode));
                    builder.withMsgId(141);
                    builder.withReplyCallback(new AdvanceModeSaveCallback(this));
                    builder.send();
                }, throwable -> {
                    dismissLoading();
                });
    }


    /**
     * Built once and reused; the back paths show it only when changed is set.
     */
    private ChoiceDialog2 confirmDialog;

    /**
     * 提示是否保存
     */
    private void showSaveConfirmDialog() {
        if (null == confirmDialog) {
            ChoiceDialog2 dialog = new ChoiceDialog2(this);
            dialog.setCancelText(R.string.cancel);
            dialog.setConfirmText(R.string.confirm);
            dialog.setTitleText(R.string.tip);
            dialog.setTipText(R.string.save_change);
            dialog.setListener(new ChoiceDialog2.ChoiceDialog2Listener() {
                @Override
                public void onCancel() {
                    // Cancel discards the edits: the screen closes and nothing is sent.
                    finish();
                }

                @Override
                public void onConfirm() {
                    // Confirm does not call finish here; the delayed save and its reply callback
                    // take over.
                    save();
                }
            });

            confirmDialog = dialog;
        }
        // Keeps repeated back presses from showing the dialog twice.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Shared buffer for both time formatters, created in initListeners, so no time formatting may
     * run before that; each call clears it first.
     */
    private StringBuilder timeBuilder;

    /**
     * Recomputes the totals from every entry of the colour list and shows them. Times are kept as
     * decimal strings, so Integer.parseInt throws on any non-numeric value.
     */
    private void updateTotalTime() {
        totalHours = 0;
        totalMinutes = 0;
        totalSeconds = 0;
        totalMillis = 0;
        /*
         * 计算总时间
         */
        for (AdvanceModeColorBean colorBean : advanceMode.getColorDataList()) {
            // Each unit is summed on its own here; the carries below turn the sums into a valid
            // time.
            totalMinutes += Integer.parseInt(colorBean.getGradientMin());
            totalMinutes += Integer.parseInt(colorBean.getStayMin());
            totalSeconds += Integer.parseInt(colorBean.getGradientSec());
            totalSeconds += Integer.parseInt(colorBean.getStaySec());
            totalMillis += Integer.parseInt(colorBean.getGradientMs());
            totalMillis += Integer.parseInt(colorBean.getStayMs());
        }
        // Example: two steps, each with stay 00:50.600 and gradient 00:20.400, sum to 0 min, 140 s
        // and 2000 ms. 2000 ms adds 2 s (142 s), 142 s adds 2 min, and the remainders leave
        // 00:02:22.000. The carries run before the remainders so nothing is lost.
        totalSeconds += totalMillis / 1000;
        totalMinutes += totalSeconds / 60;
        // Hours exist only as a carry from minutes; no step stores hours.
        totalHours += totalMinutes / 60;
        totalSeconds %= 60;
        totalMillis %= 1000;
        totalMinutes %= 60;
        mTvTotalTime.setText(formatTimeWithHours(Integer.toString(totalHours), Integer.toString(totalMinutes), Integer.toString(totalSeconds), Integer.toString(totalMillis)));
    }

    /**
     * Builds a step time as minutes:seconds.millis, each part passed through addZero with width 2,
     * 2 and 3; toString hands out a new string, so reusing timeBuilder afterwards is harmless.
     */
    private String formatTime(String minutes, String seconds, String millis) {
        timeBuilder.setLength(0);
        timeBuilder.append(AdvanceModeColorBean.addZero(minutes, 2));
        timeBuilder.append(":");
        timeBuilder.append(AdvanceModeColorBean.addZero(seconds, 2));
        timeBuilder.append(".");
        timeBuilder.append(AdvanceModeColorBean.addZero(millis, 3));
        return timeBuilder.toString();
    }

    /**
     * Like formatTime with a leading hours part; used for the total and for the preview countdown.
     */
    private String formatTimeWithHours(String hours, String minutes, String seconds, String millis) {
        timeBuilder.setLength(0);
        timeBuilder.append(AdvanceModeColorBean.addZero(hours, 2));
        timeBuilder.append(":");
        timeBuilder.append(AdvanceModeColorBean.addZero(minutes, 2));
        timeBuilder.append(":");
        timeBuilder.append(AdvanceModeColorBean.addZero(seconds, 2));
        timeBuilder.append(".");
        timeBuilder.append(AdvanceModeColorBean.addZero(millis, 3));
        return timeBuilder.toString();
    }

    /**
     * 显示时间选择框，mode 为 0 时编辑停留时间，否则编辑渐变时间
     */
    private void showTimePicker(int position, final int mode) {
        // The dialog and its wheel data are built only once: 60 minute values, 60 second values
        // and 25 millisecond values.
        if (null == timePickerDialog) {
            TimePickerDialog dialog = new TimePickerDialog(this);
            dialog.setTitleText(R.string.set_time);
            dialog.setCancelText(R.string.cancel);
            dialog.setConfirmText(R.string.confirm);

            timePickerDialog = dialog;

            List<String> minList = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                minList.add(i < 10 ? "0" + i : Integer.toString(i));
            }
            List<String> secList = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                secList.add(i < 10 ? "0" + i : Integer.toString(i));
            }
            List<String> msList = new ArrayList<>();
            // Millis come in 40 ms steps from 000 to 960, the same step countdownTask uses: i = 2
            // gives 80, padded to 080, and i = 3 gives 120.
            for (int i = 0; i < 25; i++) {
                String value;
                // Zero is handled apart because the under-100 rule would yield 00, not 000.
                if (i == 0) {
                    value = "000";
                } else {
                    int ms = i * 40;
                    value = ms < 100 ? "0" + ms : Integer.toString(ms);
                }
                msList.add(value);
            }
            dialog.setMinuteData(minList, getString(R.string.min));
            dialog.setSecData(secList, getString(R.string.s));
            dialog.setMsData(msList, getString(R.string.ms));
        }
        if (!timePickerDialog.isShowing()) {
            // Preselects the row's current stay values for mode 0 or gradient values otherwise.
            timePickerDialog.setSelectedTime(mode == 0 ? advanceMode.getColorDataList().get(position).getStayMin() : advanceMode.getColorDataList().get(position).getGradientMin(), mode == 0 ? advanceMode.getColorDataList().get(position).getStaySec() : advanceMode.getColorDataList().get(position).getGradientSec(), mode == 0 ? advanceMode.getColorDataList().get(position).getStayMs() : advanceMode.getColorDataList().get(position).getGradientMs());
            // A new listener is set on each show so that it captures this call's position and
            // mode.
            timePickerDialog.setOnTimeSelectListener(new TimePickerDialog.TimeSelectListener() {


                @Override
                public void onCancel() {

                }

                @Override
                public void onTimeSelected(String minutes, String seconds, String millis) {
                    if (mode == 0) {
                        advanceMode.getColorDataList().get(position).setStayMin(minutes);
                        advanceMode.getColorDataList().get(position).setStaySec(seconds);
                        advanceMode.getColorDataList().get(position).setStayMs(millis);
                    } else {
                        advanceMode.getColorDataList().get(position).setGradientMin(minutes);
                        advanceMode.getColorDataList().get(position).setGradientSec(seconds);
                        advanceMode.getColorDataList().get(position).setGradientMs(millis);
                    }
                    // After storing, the row is redrawn, the total recomputed and a running
                    // preview stopped, as after every edit.
                    colorListAdapter.notifyItemChanged(position);
                    updateTotalTime();
                    resyncPreview(true);
                    changed = true;
                }
            });
            timePickerDialog.show();
        }
    }


    /**
     * Edits the step at position, or with add set inserts a new one at position, which is the add
     * row's index, so the new step lands just before the add row.
     */
    private void showColorPicker(final int position, final boolean add) {
        if (null == colorSelectDialog) {
            colorSelectDialog = new ColorSelectDialog(this);
            switch (advanceMode.getZoneType()) {
                case 8:
                    colorSelectDialog.setHsvMode();
                    break;

                case 9:
                    colorSelectDialog.setWhite2Mode();
                    break;

                default:
                    colorSelectDialog.setRgbMode();
                    break;
            }

        }

        if (!colorSelectDialog.isShowing()) {
            if (add) {
                // New steps start at brightness 255 with every channel 0.
                colorSelectDialog.setValues(255, 0, 0, 0, 0, 0);
            } else {
                colorSelectDialog.setValues(
                        advanceMode.getColorDataList().get(position).getBrt(),
                        advanceMode.getColorDataList().get(position).getRed(),
                        advanceMode.getColorDataList().get(position).getGreen(),
                        advanceMode.getColorDataList().get(position).getBlue(),
                        advanceMode.getColorDataList().get(position).getW1(),
                        advanceMode.getColorDataList().get(position).getW2());
            }
            // Set again on each show so the result goes to this call's position and add flag.
            colorSelectDialog.setOnConfirmListener((tag, brightness, r, g, b, w1, w2) -> {
                if (add) {
                    AdvanceModeColorBean colorBean = new AdvanceModeColorBean();
                    colorBean.setBrt(brightness);
                    colorBean.setRed(r);
                    colorBean.setGreen(g);
                    colorBean.setBlue(b);
                    colorBean.setW1(w1);
                    colorBean.setW2(w2);
                    // Inserting at the add row's index pushes that row down one place; rebinding
                    // position + 1 makes convert check the size again and hide the add button once
                    // the list holds more than 8 entries.
                    advanceMode.getColorDataList().add(position, colorBean);
                    colorListAdapter.notifyItemInserted(position);
                    colorListAdapter.notifyItemChanged(position + 1);
                } else {
                    advanceMode.getColorDataList().get(position).setBrt(brightness);
                    advanceMode.getColorDataList().get(position).setRed(r);
                    advanceMode.getColorDataList().get(position).setGreen(g);
                    advanceMode.getColorDataList().get(position).setBlue(b);
                    advanceMode.getColorDataList().get(position).setW1(w1);
                    advanceMode.getColorDataList().get(position).setW2(w2);
                    colorListAdapter.notifyItemChanged(position);
                }
                resyncPreview(true);
                changed = true;
            });
            colorSelectDialog.show();
        }
    }

    /**
     * CT dialog for zone types 1 and 2. A type 2 step keeps brightness in brt, the ct in green and
     * w1, and 255 - ct in red and blue; other types keep brt at 255 and copy the brightness into
     * every channel.
     */
    private void showCtPicker(final int position, final boolean add) {
        if (null == ctSelectDialog) {
            ctSelectDialog = new CtSelectDialog(this);
            ctSelectDialog.setWhiteControlsVisible(2 == advanceMode.getZoneType());
        }
        if (!ctSelectDialog.isShowing()) {
            if (add) {
                ctSelectDialog.setBrightness(255);
                ctSelectDialog.setWhite(0);
            } else {
                if (2 == advanceMode.getZoneType()) {
                    // In type 2, green stores ct directly, so it is passed back as the color
                    // temperature.
                    ctSelectDialog.setWhite(advanceMode.getColorDataList().get(position).getGreen());
                    ctSelectDialog.setBrightness(advanceMode.getColorDataList().get(position).getBrt());
                } else {
                    // Outside type 2 the brightness is read back from red, the same channel
                    // convert turns into a percentage.
                    ctSelectDialog.setBrightness(advanceMode.getColorDataList().get(position).getRed());
                }
            }
            ctSelectDialog.setListener((brightness, ct) -> {
                if (add) {
                    AdvanceModeColorBean colorBean = new AdvanceModeColorBean();
                    if (2 == advanceMode.getZoneType()) {
                        // Example with ct = 100: red 155, green 100, blue 155, w1 100; w2 is left
                        // as it was.
                        colorBean.setBrt(brightness);
                        colorBean.setRed(255 - ct);
                        colorBean.setGreen(ct);
                        colorBean.setBlue(255 - ct);
                        colorBean.setW1(ct);
                    } else {
                        colorBean.setBrt(255);
                        colorBean.setRed(brightness);
                        colorBean.setGreen(brightness);
                        colorBean.setBlue(brightness);
                        colorBean.setW1(brightness);
                        colorBean.setW2(brightness);
                    }
                    advanceMode.getColorDataList().add(position, colorBean);
                    colorListAdapter.notifyItemInserted(position);
                    // Rebinds the shifted add row, as in showColorPicker.
                    colorListAdapter.notifyItemChanged(position + 1);
                } else {
                    if (2 == advanceMode.getZoneType()) {
                        advanceMode.getColorDataList().get(position).setBrt(brightness);
                        advanceMode.getColorDataList().get(position).setRed(255 - ct);
                        advanceMode.getColorDataList().get(position).setGreen(ct);
                        advanceMode.getColorDataList().get(position).setBlue(255 - ct);
                        advanceMode.getColorDataList().get(position).setW1(ct);
                    } else {
                        advanceMode.getColorDataList().get(position).setBrt(255);
                        advanceMode.getColorDataList().get(position).setRed(brightness);
                        advanceMode.getColorDataList().get(position).setGreen(brightness);
                        advanceMode.getColorDataList().get(position).setBlue(brightness);
                        advanceMode.getColorDataList().get(position).setW1(brightness);
                        advanceMode.getColorDataList().get(position).setW2(brightness);
                    }
                    colorListAdapter.notifyItemChanged(position);
                }
                resyncPreview(true);
                changed = true;
            });
            ctSelectDialog.show();
        }
    }

    /**
     * True while a preview start or stop command waits for its reply; sendModeCommand ignores
     * calls until onReply or onFailure clears it. save neither checks nor sets it.
     */
    private boolean saving;

    /**
     * Sends the preview start (argument 1) when preview is true, else the stop (argument 0). The
     * start reply runs the countdown animation; the stop reply ends the preview and shows the
     * total again.
     */
    private void sendModeCommand(boolean preview) {
        if (!saving) {
            saving = true;
            final OutgoingMessage.Builder builder;
            if (preview) {
                builder = MessageManager.getInstance().newBuilder();
                builder.withPayload(CmdManager108.setAdvanceModeInfo(this, DeviceRegistry.getDefaultModule().getZoneBytes(), 1, advanceMode));
                builder.withMsgId(141);
                builder.withReplyCallback(new ReplyCallback() {

                    @Override
                    public void onReply(Frame response) {
                        //开始动画
                        startCountdownAnimation();
                        saving = false;
                    }

                    @Override
                    public void onFailure() {
                        saving = false;
                    }
                });
            } else {
                builder = MessageManager.getInstance().newBuilder();
                builder.withPayload(CmdManager108.setAdvanceModeInfo(this, DeviceRegistry.getDefaultModule().getZoneBytes(), 0, advanceMode));
                builder.withMsgId(141);
                builder.withReplyCallback(new ReplyCallback() {
                    @Override
                    public void onReply(Frame response) {
                        setPreviewing(false);
                        saving = false;
                    }

                    @Override
                    public void onFailure() {
                        saving = false;
                    }
                });
            }
            builder.send();

        }
    }


    /**
     * Number of finished animation cycles; the shown digit is 3 - countdownTick, so 3, then 2,
     * then 1.
     */
    private int countdownTick;
    /**
     * Set by onAnimationCancel so that the onAnimationEnd which follows a cancel does not start
     * the preview.
     */
    private boolean countdownCanceled;

    /**
     * Three one-second pulses of mTvTime, since repeat count 2 gives three runs and 3 s in all,
     * before the ticker starts.
     */
    private void startCountdownAnimation() {
        if (null == countdownAnimator) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.5f, 0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.5f, 0f);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f, 0.5f);

            countdownAnimator = ObjectAnimator.ofPropertyValuesHolder(mTvTime, scaleX, scaleY, alpha);
            countdownAnimator.setRepeatCount(2);
            countdownAnimator.setRepeatMode(ValueAnimator.RESTART);
            countdownAnimator.setDuration(1000);
            countdownAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    countdownTick = 0;
                    countdownCanceled = false;
                    mLayoutTime.setVisibility(View.VISIBLE);
                    mTvTime.setText(Integer.toString(3 - countdownTick));
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mLayoutTime.setVisibility(View.GONE);
                    countdownTick = 0;
                    if (!countdownCanceled) {
                        setPreviewing(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    countdownCanceled = true;
                    mLayoutTime.setVisibility(View.GONE);
                    countdownTick = 0;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    countdownTick++;
                    mTvTime.setText(Integer.toString(3 - countdownTick));
                }
            });
        }

        // A running animation is cancelled first; onAnimationStart then clears the cancel flag, so
        // only the new run's end starts the preview.
        if (countdownAnimator.isRunning()) {
            countdownAnimator.cancel();
        }
        countdownAnimator.start();
    }


    /**
     * Starting copies the totals into the preview fields and posts the first tick 40 ms later.
     * Stopping removes pending ticks and shows the total again through updateTotalTime.
     */
    private void setPreviewing(boolean preview) {
        if (preview) {
            previewing = true;
            mBtPreview.setBackgroundResource(R.drawable.shape_round_gray);
            mBtPreview.setText(getString(R.string.stop));
            previewHours = totalHours;
            previewMinutes = totalMinutes;
            previewSeconds = totalSeconds;
            previewMillis = totalMillis;
            getHandler().postDelayed(countdownTask, 40);
        } else {
            previewing = false;
            mBtPreview.setText(R.string.preview);
            mBtPreview.setBackgroundResource(R.drawable.shape_round_orange);
            getHandler().removeCallbacks(countdownTask);
            updateTotalTime();
        }
    }

    /**
     * Called after each edit and on TurnOnZoneEvent, and does nothing unless previewing. With
     * resend it sends the stop command and its reply ends the preview; otherwise the preview ends
     * here without sending.
     */
    private void resyncPreview(boolean resend) {
        if (previewing) {
            if (resend) {
                sendModeCommand(false);
            } else {
                setPreviewing(false);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Must exist before any time formatting, including updateTotalTime in initData2.
        timeBuilder = new StringBuilder();

        // Falls back to index 0 when the extra is absent; the index must be valid in the
        // registry's current mode list, or get throws.
        editPosition = getIntent().getIntExtra("edit_position", 0);
        // The stored entry is cast to AdvanceModeBean and given to a new bean's constructor; all
        // edits here go to that new bean.
        advanceMode = new AdvanceModeBean(this, (AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(editPosition));
    }

    @Override
    protected void initData2() {
        super.initData2();

        setTitleRes(R.string.edit_mode);
        setRightText(R.string.save);
        setLeftIcon(R.mipmap.icon_back);

        // Totals are computed before the list is bound; onClick's zero-time check reads them.
        updateTotalTime();

        /*
         * 颜色列表
         */
        colorListAdapter = new BaseQuickAdapter<AdvanceModeColorBean, BaseViewHolder>(R.layout.item_advance_mode_edit, advanceMode.getColorDataList()) {
            @Override
            protected void convert(BaseViewHolder helper, AdvanceModeColorBean item) {
                // The last position is the add row, with both time blocks hidden. Its add button
                // shows only while the list has 8 entries or fewer: 7 steps plus the add row still
                // show it, and one more insert makes 9 and hides it, so at most 8 steps fit.
                if (advanceMode.getColorDataList().size() > 8) {
                    if (helper.getAdapterPosition() == (colorListAdapter.getItemCount() - 1)) {
                        helper.setGone(R.id.layout_residence_time, false)
                                .setGone(R.id.layout_smooth_time, false)
                                .setGone(R.id.layout_add_color, false);
                        return;
                    }
                } else {
                    if (helper.getAdapterPosition() == (colorListAdapter.getItemCount() - 1)) {
                        helper.setGone(R.id.layout_residence_time, false)
                                .setGone(R.id.layout_smooth_time, false)
                                .setGone(R.id.layout_add_color, true)
                                .addOnClickListener(R.id.layout_add_color);
                        return;
                    }
                }
                // Every other row shows its two formatted times and takes clicks on the times,
                // their labels, the swatch and the delete icon.
                helper.setGone(R.id.layout_residence_time, true)
                        .setGone(R.id.layout_smooth_time, true)
                        .setGone(R.id.layout_add_color, false)
                        .setText(R.id.tv_residence_time, formatTime(item.getStayMin(), item.getStaySec(), item.getStayMs()))
                        .setText(R.id.tv_smooth_time, formatTime(item.getGradientMin(), item.getGradientSec(), item.getGradientMs()))
                        .addOnClickListener(R.id.tv_smooth_time)
                        .addOnClickListener(R.id.tv_smooth_time_tip)
                        .addOnClickListener(R.id.tv_residence_time)
                        .addOnClickListener(R.id.tv_residence_time_tip)
                        .addOnClickListener(R.id.multi_color)
                        .addOnClickListener(R.id.iv_delete);

                MultiColorView multiColorView = helper.getView(R.id.multi_color);

                /*
                 * 设置颜色
                 */
                switch (advanceMode.getZoneType()) {
                    // Type 1 shows a white swatch and a percentage built from red through
                    // ColorBean.brt2Progress.
                    case 1:
                        helper.setText(R.id.tv_num, getString(R.string.num_percent, Integer.toString(ColorBean.brt2Progress(item.getRed()))));
                        multiColorView.setColorArray(
                                new int[]{
                                        Color.WHITE
                                }
                        );
                        break;
                    // Type 2 looks up the swatch in CT_COLOR_ARRAY by green, the stored ct, so
                    // green must be a valid row of that table.
                    case 2:
                        helper.setGone(R.id.tv_num, false);
                        multiColorView.setColorArray(
                                new int[]{
                                        Color.rgb(
                                                ColorArray.CT_COLOR_ARRAY[item.getGreen()][0],
                                                ColorArray.CT_COLOR_ARRAY[item.getGreen()][1],
                                                ColorArray.CT_COLOR_ARRAY[item.getGreen()][2])
                                }
                        );
                        break;
                    case 4:
                        helper.setGone(R.id.tv_num, false);
                        multiColorView.setColorArray(
                                new int[]{
                                        Color.rgb(item.getRed(), item.getGreen(), item.getBlue())
                                }
                        );
                        break;
                    // Type 8 gets its swatch from ColorBean.getHsvColor on red, green, blue and
                    // w1.
                    case 8:
                        helper.setGone(R.id.tv_num, false);
                        multiColorView.setColorArray(
                                new int[]{
                                        ColorBean.getHsvColor(item.getRed(), item.getGreen(), item.getBlue(), item.getW1())
                                }
                        );
                        break;
                    // Type 9 shows two swatches. The second is the CT_COLOR_ARRAY row picked by
                    // w2, scaled by w1 / 255 with integer division: a component of 200 with w1 =
                    // 128 gives 25600 / 255 = 100.
                    case 9:
                        helper.setGone(R.id.tv_num, false);
                        multiColorView.setColorArray(
                                new int[]{
                                        //RGB颜色
                                        Color.rgb(item.getRed(), item.getGreen(), item.getBlue()),
                                        //CT颜色
                                        Color.rgb(
                                                ColorArray.CT_COLOR_ARRAY[item.getW2()][0] * item.getW1() / 255,
                                                ColorArray.CT_COLOR_ARRAY[item.getW2()][1] * item.getW1() / 255,
                                                ColorArray.CT_COLOR_ARRAY[item.getW2()][2] * item.getW1() / 255)
                                }
                        );
                        break;
                    // Other zone types set no swatch colour.
                    default:
                        break;
                }
            }
        };

        // Routes child clicks by view id: zone types 1 and 2 use the CT dialog and all others the
        // colour dialog; the time views open the picker with mode 0 for stay and 1 for gradient.
        colorListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.multi_color) {
                    if (2 == advanceMode.getZoneType() || 1 == advanceMode.getZoneType()) {
                        showCtPicker(position, false);
                    } else {
                        showColorPicker(position, false);
                    }
                } else if (id == R.id.iv_delete) {
                    // The size includes the add row, so at least one colour is always kept and
                    // the mode cannot be emptied by deleting.
                    if (adapter.getData().size() > 2) {
                        // The row is dropped, then the total and any running preview are updated
                        // as after other edits.
                        adapter.remove(position);
                        updateTotalTime();
                        resyncPreview(true);
                        changed = true;
                    }
                } else if (id == R.id.layout_add_color) {
                    if (2 == advanceMode.getZoneType() || 1 == advanceMode.getZoneType()) {
                        showCtPicker(position, true);
                    } else {
                        showColorPicker(position, true);
                    }
                } else if (id == R.id.tv_residence_time || id == R.id.tv_residence_time_tip) {
                    showTimePicker(position, 0);
                } else if (id == R.id.tv_smooth_time || id == R.id.tv_smooth_time_tip) {
                    showTimePicker(position, 1);
                }
            }
        });


        colorListAdapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        // Turning off change animations on the next line lets the many notifyItemChanged calls
        // redraw rows in place rather than cross-fading them.
        mRvContent.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvContent.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_slide_right_in));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_advance_edit;
    }

    @Override
    protected boolean useEventBus2() {
        return true;
    }

    @Override
    protected void onLeftClick() {
        // The back arrow and system back share this rule: ask before leaving when there are
        // unsaved edits.
        if (changed) {
            showSaveConfirmDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        // The title bar save sends right away, with no confirmation and whatever the changed flag
        // says.
        super.onRightClick();
        save();
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            showSaveConfirmDialog();
        } else {
            finish();
        }
    }


    public void onClick(View v) {

        // Preview toggle. A size of 1 or less means only the add row is left, and a zero total
        // leaves nothing to count down. The command is a start when not previewing and a stop when
        // previewing.
        if (v.getId() == R.id.bt_preview) {
            if (colorListAdapter.getData().size() <= 1) {
                ToastUtils.showResId(getActivity(), R.string.please_add_data);
                return;
            }
            if ((totalHours + totalMinutes + totalSeconds + totalMillis) == 0) {
                ToastUtils.showResId(getActivity(), R.string.please_set_time);
                return;
            }
            sendModeCommand(!previewing);
        }
    }

    AppCompatButton mBtPreview;
    LinearLayout mLayoutTime;
    AppCompatTextView mTvTime;
    AppCompatTextView mTvTotalTip;
    AppCompatTextView mTvTotalTime;

    RecyclerView mRvContent;

    @Override
    protected void onDestroy() {
        // Moves focus to the total label before teardown; onResume does the same.
        mTvTotalTip.requestFocus();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTvTotalTip.requestFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown ticks while the activity is stopped; the previewing flag and the
        // button keep their state, and save's pending send is disposed at this same event.
        getHandler().removeCallbacks(countdownTask);
    }

    @Subscribe
    public void onTurnOnZoneEvent(TurnOnZoneEvent event) {
        // When a zone is turned on during a preview, the stop command is sent so that the preview
        // ends.
        resyncPreview(true);
    }
}
