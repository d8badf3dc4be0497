/*
 * Shows the timing list held in SmartBoxCache and lets the user add, edit, enable, disable and
 * swipe-delete entries by sending commands through MessageManager. A pull-to-refresh keeps the
 * list in sync: it starts 500 ms after setup and again on each AddTimingEvent. Each refresh
 * records the current minute of day, asks the device for timing info and sends a clock
 * calibration. Toggle and delete requests each wait 500 ms, show a loading dialog, and hand the
 * reply to a listener object along with the row position. While the screen is resumed, a check
 * once a minute switches off single-shot timings whose time has passed since the last refresh.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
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
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.SwitchButton;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.TimingBean;
import com.cyrafen.module.control.wifi_108.model.busevent.AddTimingEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.uber.autodispose.AutoDispose;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/more/timingActivity")
public class TimingActivity extends AbstractSimpleTitleActivity {

    /**
     * Both views are assigned by TimingActivity_ViewBinding from rv_timing and smartRefreshLayout,
     * and are set back to null when it unbinds.
     */
    SwipeRecyclerView mRvTiming;
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Adapter over the list returned by SmartBoxCache.getTimings(). Its positions are used as
     * indexes straight into getTimings() when toggling or deleting, so the two must stay aligned.
     * It is null until initData2 creates it.
     */
    BaseQuickAdapter<TimingBean, BaseViewHolder> mAdapter;
    /**
     * Minute of day captured at each refresh as hour*60+minute, so 14:05 gives 845. It stays 0
     * until the first refresh runs. The per-minute check in onResume only switches off timings at
     * or after this minute.
     */
    private int mCurrentMinutes;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_timing;
    }

    /**
     * Sets up the swipe menu, the adapter and the refresh handling. The swipe creator reads
     * mAdapter before the adapter is assigned further down, which works because the creator is
     * only invoked when rows are built. The refresh listener must be registered before the delayed
     * autoRefresh fires.
     */
    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.timing);
        setLeftIcon(R.mipmap.icon_back);
        setRightIcon(R.mipmap.icon_add);
        // The add icon is registered and then hidden at once; nothing in this class shows it
        // again.
        hideRightIcon();

        // 右侧是删除菜单，左侧不用
        SwipeMenuCreator creator = (leftMenu, rightMenu, viewType) -> {
            // 删除
            if (mAdapter.getData().size() > 0) {
                // A delete item is added only while the adapter holds rows, so an empty list gets
                // no swipe menu.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setTextSize(18)
                        .setWidth(DensityUtils.dp2px(getActivity(), 60))
                        .setHeight(Color.WHITE)
                        .setText(R.string.add_shared_device_delete)
                        .setTextColor(-1)
                        .setBackgroundColor(Color.RED);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        mRvTiming.setSwipeMenuCreator(creator);
        // The open menu is closed before the asynchronous delete starts. The adapter position is
        // then passed on to removeTiming and, from there, to TimingRemoveListener.
        mRvTiming.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            menuBridge.closeMenu();
            removeTiming(adapterPosition);
        });
        mAdapter = new BaseQuickAdapter<TimingBean, BaseViewHolder>(R.layout.item_timing, SmartBoxCache.getInstance().getTimings()) {

            @Override
            protected void convert(BaseViewHolder helper, TimingBean timing) {
                // Each row shows the formatted hour and minute, the scene name looked up by its
                // 1-based number, and the repeat description.
                helper.setText(R.id.tv_time, TimingBean.getTimingTimeString(timing.getHour(), timing.getMin()))
                        .setText(R.id.tv_scene_name, findSceneName(timing.getSceneNum()))
                        .setText(R.id.tv_repeat_time, TimingBean.getRepeatTimeInfo(mContext, timing.getRepeatTime()));
                SwitchButton sb = ((SwitchButton) helper.getView(R.id.sb));
                sb.setCheckedNotByUser(timing.isOn());
                // helper.getAdapterPosition() is read when the switch changes, not at bind time,
                // so the position is still current if rows have moved since binding.
                sb.setOnCheckedChangeListener((view, isChecked) -> setTimingEnabled(sb, helper.getAdapterPosition(), isChecked));
            }
        };
        // Opens the edit screen with the row index as timing_position; TimingAddActivity clones
        // the entry at that index from SmartBoxCache.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            RouterUtils.RouterRequest request = RouterUtils.build("/wifi108/control/more/timingAddActivity");
            request.withInt("timing_position", position);
            request.navigate(this);
        });
        mAdapter.bindToRecyclerView(mRvTiming);
        mRvTiming.setHasFixedSize(true);
        mRvTiming.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) mRvTiming.getItemAnimator()).setSupportsChangeAnimations(false);
        mSmartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // mAdapter.isUseEmpty防止刷新成功后，直接显示空页面
            setAdapterUseEmpty(false);
            // 刷新列表，使上面的设置生效
            notifyListChanged();
            // 刷新定时数据
            Calendar calendar = Calendar.getInstance();
            mCurrentMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            // requestTimingInfo sends after a 500 ms delay, while the calibration message goes out
            // at once.
            requestTimingInfo();
            sendCalibrateTime();
        });
        // Blocks touches on the content during a refresh. onRightClick and the empty-view add
        // button also check for the Refreshing state.
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        // Posted on the list view so the first refresh starts 500 ms after setup.
        mRvTiming.postDelayed(() -> mSmartRefreshLayout.autoRefresh(), 500);
    }

    /**
     * After 500 ms, on the main thread, sends message 196 carrying the timing-info payload. The
     * reply timeout is 2000 ms, and a new TimingRefreshListener bound to this activity is the
     * reply callback. AutoDispose ends the timer at the lifecycle event that pairs with the state
     * current at subscription.
     */
    private void requestTimingInfo() {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe(t -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.getTimingInfo());
                    builder.withMsgId(196);
                    builder.withTimeout(2000);
                    builder.withReplyCallback(new TimingRefreshListener(TimingActivity.this));
                    builder.send();
                });
    }

    @Override
    protected boolean useEventBus2() {
        return true;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) {
            // 添加定时
            RouterUtils.build("/wifi108/control/more/timingAddActivity")
                    .navigate(this);
        }
    }

    /**
     * Scene numbers are 1-based positions in the scene list, so number 3 returns the name of
     * getScenes().get(2). Zero, negatives or numbers past the list size return an empty string.
     */
    public String findSceneName(int sceneNum) {
        if (sceneNum >= 1 && sceneNum <= SmartBoxCache.getInstance().getScenes().size()) {
            return SmartBoxCache.getInstance().getScenes().get(sceneNum - 1).getSceneName(this);
        }
        return "";
    }

    @Subscribe
    public void onAddTimingEvent(AddTimingEvent addTimingEvent) {
        // 刷新
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每1分钟校验一次
        Observable.interval(60 - Calendar.getInstance().get(Calendar.SECOND), 60, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(
                        com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_PAUSE)))
                .subscribe(t -> {
                    // Compares minutes of day only. With mCurrentMinutes at 600 (10:00), an
                    // enabled timing set for 10:30 with repeat value 128 is switched off once the
                    // clock reaches 10:30. A timing at 9:50 is left alone. Only the cached bean
                    // changes; nothing is sent to the device.
                    if (SmartBoxCache.getInstance().getTimings().size() > 0) {
                        boolean isChanged = false;
                        Calendar calendar = Calendar.getInstance();
                        for (TimingBean timing : SmartBoxCache.getInstance().getTimings()) {
                            // 单次，打开，且 进入该页面的时间<=定时时间<=当前时间，说明这个定时已经不会执行了
                            if (128 == timing.getRepeatTime()
                                    && timing.isOn()
                                    && timing.getHour() * 60 + timing.getMin() >= mCurrentMinutes
                                    && calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) >= timing.getHour() * 60 + timing.getMin()) {
                                timing.setOn(false);
                                isChanged = true;
                            }
                        }
                        // The list is redrawn only when at least one entry was switched off.
                        if (isChanged) {
                            notifyListChanged();
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * The null check lets this be called before initData2 creates the adapter; otherwise every row
     * is redrawn.
     */
    final void notifyListChanged() {
        RecyclerView.Adapter adapter = mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends message 193 with the calibration payload right away, with one retry and no reply
     * callback.
     */
    private void sendCalibrateTime() {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.calibrateTime());
        builder.withMsgId(193);
        builder.withRetries(1);
        builder.send();
    }

    /**
     * After 500 ms with a loading dialog shown, sends validOrRemoveTiming for the timing at this
     * position, using 1 to enable or 2 to disable. TimingSwitchListener gets the switch, the
     * position and the requested state so it can handle the reply. The timing is looked up when
     * the timer fires, so the position must still match the cache at that moment. The timer is
     * disposed at ON_STOP, and an error only dismisses the loading dialog.
     */
    private void setTimingEnabled(@NonNull SwitchButton sb, int position, boolean isEnabled) {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.changing)))
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getActivity(),
                        Lifecycle.Event.ON_STOP)))
                .subscribe(t -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.validOrRemoveTiming(SmartBoxCache.getInstance().getTimings().get(position).getNum(), isEnabled ? 1 : 2));
                    builder.withMsgId(195);
                    builder.withReplyCallback(new TimingSwitchListener(this, position, isEnabled, sb));
                    builder.send();
                }, throwable -> dismissLoading());
    }

    /**
     * Builds the empty view once, then on each call switches its image, text and button. isEmpty
     * true gives the no-data state, whose button opens the add screen. isEmpty false gives the
     * load-failed state, whose button starts a refresh.
     */
    void showEmptyView(boolean isEmpty) {
        // 因为有延迟，可能导致Activity退出后，显示空布局
        if (mRvTiming == null) {
            return;
        }

        if (mAdapter.getEmptyView() == null) {
            mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_view, (ViewGroup) mRvTiming.getParent(), false));
            // 设置空页面的高度
            WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            // If the window service is unavailable, the empty view keeps the height it was
            // inflated with.
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(outMetrics);
                // Height is the screen height minus 110 dp (44 + 66). For example, if 110 dp is
                // 330 px on a 1920 px screen, the view is 1590 px tall.
                mAdapter.getEmptyView().getLayoutParams().height = outMetrics.heightPixels - DensityUtils
                        .dp2px(this, 44 + 66);
            }
        }
        ((mAdapter.getEmptyView().findViewById(R.id.iv_empty))).setBackgroundResource(isEmpty ?
                com.cyrafen.module.control.R.mipmap.icon_empty :
                com.cyrafen.module.control.R.mipmap.icon_load_fail);
        ((AppCompatTextView) mAdapter.getEmptyView().findViewById(R.id.tv_empty_tip)).setText(isEmpty ?
                R.string.no_data :
                R.string.load_fail_tip);
        ((AppCompatButton) mAdapter.getEmptyView().findViewById(R.id.bt_empty)).setText(isEmpty ?
                R.string.add :
                R.string.reload);
        // The listener is replaced on every call, so the captured isEmpty always matches what the
        // view currently shows.
        mAdapter.getEmptyView().findViewById(R.id.bt_empty).setOnClickListener((view) -> {
            if (isEmpty) {
                if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) {
                    RouterUtils.build("/wifi108/control/more/timingAddActivity")
                            .navigate(TimingActivity.this);
                }
            } else {
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Does nothing before the adapter exists.
     */
    void setAdapterUseEmpty(boolean isUseEmpty) {
        if (mAdapter != null) {
            mAdapter.isUseEmpty(isUseEmpty);
        }
    }

    /**
     * Follows the same flow as setTimingEnabled, but sends action 3 and uses TimingRemoveListener.
     * No row is removed here; only the command is sent.
     */
    private void removeTiming(int position) {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.removing)))
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getActivity(),
                        Lifecycle.Event.ON_STOP)))
                .subscribe(t -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.validOrRemoveTiming(SmartBoxCache.getInstance().getTimings().get(position).getNum(), 3));
                    builder.withMsgId(195);
                    builder.withReplyCallback(new TimingRemoveListener(this, position));
                    builder.send();
                }, throwable -> dismissLoading());
    }

}
