/*
 * Edits one timing and saves it by sending an add-or-edit command to the device. The timing is
 * either a clone of an existing cache entry or a new one set to the current time. initData2 reads
 * mTiming and mIsNewTiming, so it depends on initListeners having set them first. Scene and repeat
 * choices come back from picker screens through onActivityResult. Hour, minute and scene number
 * are copied into mTiming only when saving.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.MyTimePickerView;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.TimingBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/more/timingAddActivity")
public class TimingAddActivity extends AbstractSimpleTitleActivity {
    MyTimePickerView mMvpHour;
    MyTimePickerView mMvpMin;
    AppCompatTextView mTvSceneName;
    AppCompatTextView mTvRepeat;

    /**
     * Working bean. An existing entry is edited through its clone(), so changes here are not made
     * on the cached object itself.
     */
    private TimingBean mTiming;
    /**
     * 0-based index into SmartBoxCache's scenes; -1 means no scene is chosen, and saving is then
     * refused.
     */
    private int mSceneIndex = -1;
    boolean mIsNewTiming;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_timing_add;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The default of -1, or any index outside the cache, creates a new timing.
        int position = getIntent().getIntExtra("timing_position", -1);
        if (position > -1 && position < SmartBoxCache.getInstance().getTimings().size()) {
            mTiming = (TimingBean) SmartBoxCache.getInstance().getTimings().get(position).clone();
            // Scene numbers are 1-based, so scene number 1 selects index 0.
            mSceneIndex = mTiming.getSceneNum() - 1;
            mIsNewTiming = false;
        } else {
            mTiming = new TimingBean();
            mTiming.setAppId(UserSession.getInstance().getUserIdHex());
            Calendar now = Calendar.getInstance();
            mTiming.setHour(now.get(Calendar.HOUR_OF_DAY));
            mTiming.setMin(now.get(Calendar.MINUTE));
            // 128 is the value TimingActivity's per-minute check treats as single-shot.
            mTiming.setRepeatTime(128);
            mIsNewTiming = true;
        }
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(mIsNewTiming ? R.string.add_timing : R.string.edit_timing);
        setRightText(R.string.save);
        setLeftIcon(R.mipmap.icon_back);

        setupPickers();
        showSceneName(mSceneIndex);
        refreshRepeatText();
    }

    /**
     * Fills zero-padded labels 00–23 and 00–59, so the label at index i reads i. That lets the
     * hour and minute be selected by index, and saveTiming parses the labels back, turning "07"
     * into 7.
     */
    private void setupPickers() {
        int i;
        List<String> data = new ArrayList<>();
        for (i = 0; i < 24; i++) {
            data.add(i < 10 ? "0" + i : Integer.toString(i));
        }
        mMvpHour.setData(data);
        mMvpHour.setMainTextColor(-1);
        data = new ArrayList<>();
        for (i = 0; i < 60; i++) {
            data.add(i < 10 ? "0" + i : Integer.toString(i));
        }
        mMvpMin.setData(data);
        mMvpMin.setMainTextColor(-1);
        mMvpHour.setSelected(mTiming.getHour());
        mMvpMin.setSelected(mTiming.getMin());
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        saveTiming();
    }

    private void saveTiming() {
        // Requires a scene within the current scene list; otherwise it shows a tip and sends
        // nothing.
        if (mSceneIndex < 0 || mSceneIndex >= SmartBoxCache.getInstance().getScenes().size()) {
            ToastUtils.showResId(getActivity(), R.string.select_scene_tip);
            return;
        }
        mTiming.setHour(Integer.parseInt(mMvpHour.getValue()));
        mTiming.setMin(Integer.parseInt(mMvpMin.getValue()));
        // Stores the scene's own number, not its list index.
        mTiming.setSceneNum(SmartBoxCache.getInstance().getScenes().get(mSceneIndex).getSceneNum());
        // Waits 500 ms with a loading dialog, then sends message 194 with TimingAddListener as the
        // reply callback. An error only dismisses the loading dialog, and the timer is disposed at
        // ON_STOP.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getResources().getString(R.string.saving)))
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(t -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.addOrEditTiming(mTiming));
                    builder.withMsgId(194);
                    builder.withReplyCallback(new TimingAddListener(this));
                    builder.send();
                }, throwable -> dismissLoading());
    }

    /**
     * Opens the scene picker with the current index, or the repeat picker with the current repeat
     * value; any other view id is ignored. onActivityResult tells the results apart by result
     * code, not by these request codes.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        RouterUtils.RouterRequest request;
        int requestCode;
        if (viewId == R.id.layout_scene_name) {
            request = RouterUtils.build("/wifi108/control/more/selectSceneActivity");
            request.withInt("scene_position", mSceneIndex);
            requestCode = 3000;
        } else {
            if (viewId != R.id.layout_repeat) {
                return;
            }
            request = RouterUtils.build("/wifi108/control/more/selectRepeatTimeActivity");
            request.withInt("repeat_time", mTiming.getRepeatTime());
            requestCode = 3001;
        }
        request.navigate(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned scene_position of -1 clears the selection, so saving then shows the tip. A
        // missing repeat_time falls back to 128.
        if (1004 == resultCode && data != null) {
            mSceneIndex = data.getIntExtra("scene_position", -1);
            showSceneName(mSceneIndex);
        } else if (1005 == resultCode && data != null) {
            mTiming.setRepeatTime(data.getIntExtra("repeat_time", 128));
            refreshRepeatText();
        }
    }

    private void showSceneName(int position) {
        // An out-of-range position leaves the text unchanged, so a new timing keeps the layout's
        // own text.
        if (position > -1 && position < SmartBoxCache.getInstance().getScenes().size()) {
            mTvSceneName.setText(SmartBoxCache.getInstance().getScenes().get(position).getSceneName(this));
        }
    }

    private void refreshRepeatText() {
        mTvRepeat.setText(TimingBean.getRepeatTimeInfo(this, mTiming.getRepeatTime()));
    }
}
