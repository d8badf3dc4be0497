/*
 * Lets the user choose how a zone's lights behave when switched on or off, and sends that choice
 * to the device. initData2 finds the zone in the cached zone list using the position passed in the
 * intent. It then fills a list with two row types: plain rows show only a tick, while the custom
 * row also shows a scale whose value is written back into its item. Row clicks move selectedIndex,
 * and the save action in the title bar reads the selected item and passes its state code to
 * applyLightState, which sends the command after a short delay.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.ScaleView;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 开关状态记忆
 */
@Route(path = "/wifi108/control/more/lightOnOffStateSettingActivity")
public class LightOnOffStateSettingActivity extends AbstractSimpleTitleActivity {
    /**
     * Filled from the rv_content view by LightOnOffStateSettingActivity_ViewBinding.
     */
    RecyclerView mRvContent;

    private MultipleItemRvAdapter<StateItem, BaseViewHolder> adapter;
    private ZoneBean zone;
    /**
     * Adapter position of the chosen row, or -1 while nothing is chosen. Both providers compare
     * against it to draw the tick, and saving is refused while it is -1.
     */
    private int selectedIndex = -1;
    /**
     * Row that was selected before the latest click, kept so that only that row and the new one
     * are redrawn.
     */
    private int previousIndex = -1;
    int zonePosition;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select;
    }

    @Override
    protected void initData2() {
        super.initData2();
        // Defaults to 0 when the extra is missing. The position must lie inside the cached zone
        // list, or the list lookup below fails.
        zonePosition = this.getIntent().getIntExtra("zone_position", 0);
        zone = SmartBoxCache.getInstance().getZones().get(zonePosition);

        setTitle(zone.getName(this));
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);

        // Each item goes to the provider whose viewType() matches StateItem.getViewType2(): type 1
        // uses item_select and type 2 uses item_select_on_off_diy.
        adapter = new MultipleItemRvAdapter<StateItem, BaseViewHolder>(buildStateItems()) {
            @Override
            protected int getViewType(StateItem StateItem) {
                return StateItem.getViewType2();
            }

            @Override
            public void registerItemProvider() {
                mProviderDelegate.registerProvider(new BaseItemProvider<StateItem, BaseViewHolder>() {
                    @Override
                    public void convert(BaseViewHolder helper, StateItem data, int position) {
                        // setGone shows the view when its flag is true, so the divider appears on
                        // every row except the last, and the tick appears only on the selected
                        // row.
                        helper.setText(R.id.tv_name, data.getLabel())
                                .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getData().size() - 1);
                        if (helper.getAdapterPosition() == selectedIndex) {
                            helper.setBackgroundRes(R.id.iv_tick, R.mipmap.icon_tick_sel)
                                    .setGone(R.id.iv_tick, true);
                        } else {
                            helper.setGone(R.id.iv_tick, false);
                        }
                    }

                    @Override
                    public int viewType() {
                        return StateItem.TYPE_NORMAL;
                    }

                    @Override
                    public int layout() {
                        return R.layout.item_select;
                    }
                });

                // Custom row: when selected it also shows the scale, starts it at the item's
                // stored brightness and copies each dragged value into that item, so a later save
                // reads the dragged value.
                mProviderDelegate.registerProvider(new BaseItemProvider<StateItem, BaseViewHolder>() {
                    @Override
                    public void convert(BaseViewHolder helper, StateItem data, int position) {
                        helper.setText(R.id.tv_name, data.getLabel())
                                .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getData().size() - 1);
                        if (helper.getAdapterPosition() == selectedIndex) {
                            helper.setBackgroundRes(R.id.iv_tick, R.mipmap.icon_tick_sel)
                                    .setGone(R.id.iv_tick, true).setGone(R.id.scaleview, true);
                            helper.<ScaleView>getView(R.id.scaleview).setUnit("%");
                            helper.<ScaleView>getView(R.id.scaleview).setCurPosition(data.getBrightness());
                            // Updates only while isMoving is true. The stored value is baseValue +
                            // offsetValue, e.g. a base of 40 plus an offset of 5 stores 45.
                            helper.<ScaleView>getView(R.id.scaleview).setIValueChangeListener((baseValue, offsetValue, isMoving) -> {
                                if (isMoving) {
                                    adapter.getData().get(position).setBrightness(baseValue + offsetValue);
                                }
                            });
                        } else {
                            helper.setGone(R.id.iv_tick, false).setGone(R.id.scaleview, false);
                            // Detaches the listener when the row is not selected, so a hidden
                            // scale cannot change the item's brightness.
                            helper.<ScaleView>getView(R.id.scaleview).setIValueChangeListener(null);
                        }
                    }

                    @Override
                    public int viewType() {
                        return StateItem.TYPE_DIY;
                    }

                    @Override
                    public int layout() {
                        return R.layout.item_select_on_off_diy;
                    }
                });
            }
        };
        // Clicking the row that is already selected does nothing. Otherwise the old and new
        // positions are redrawn, e.g. moving from row 0 to row 3 refreshes rows 0 and 3, while the
        // first click (previous is -1) refreshes only the new row.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (selectedIndex != i) {
                previousIndex = selectedIndex;
                selectedIndex = i;
                if (previousIndex != -1) {
                    adapter.notifyItemChanged(previousIndex);
                }
                if (selectedIndex != -1) {
                    adapter.notifyItemChanged(selectedIndex);
                }
            }
        });
        // Sets up the providers registered above; this has to run before the adapter is bound to
        // the RecyclerView.
        adapter.finishInitialize();
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvContent.setHasFixedSize(true);
        // no change animation when a single item is refreshed
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Nothing chosen yet, so show a prompt and send nothing.
        if (selectedIndex == -1) {
            ToastUtils.showResId(getActivity(), R.string.please_select);
            return;
        }
        // Passes the chosen row's state code and brightness; the command carries the state code
        // only, as the 0x55 frame has no brightness unit.
        applyLightState(adapter.getData().get(selectedIndex).getState(),
                adapter.getData().get(selectedIndex).getBrightness());
    }

    private void applyLightState(int lightState, int brightness) {
        // Waits 500 ms using the schedulers from RxSchedulers.ioToMain(). The loading dialog
        // appears on subscription, and the chain is disposed at ON_STOP, so a send still waiting
        // when the activity stops is dropped.
        Observable.timer(500L, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.changing)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(tick -> {
                    // Builds the payload from the zone's type, the zone number converted by
                    // ZoneBean.getZoneByte, and the chosen state code. It is sent with message id
                    // 213, and the reply goes to LightOnOffSaveListener together with that state
                    // code.
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.setLightOnOffState(zone.getType(),
                            ZoneBean.getZoneByte(zone.getNum()), lightState));
                    builder.withMsgId(213);
                    builder.withReplyCallback(new LightOnOffSaveListener(this, lightState));
                    builder.send();
                }, throwable -> dismissLoading());
    }

    /**
     * One selectable row: the view type picks the provider, the label is the shown text, state is
     * the code sent on save, and brightness feeds the custom row's scale.
     */
    private static final class StateItem {
        private static int TYPE_NORMAL = 1;
        private static int TYPE_DIY = 2;

        private int viewType;
        private String label;
        private int state;
        private int brightness;

        StateItem(int viewType, String label, int state, int brightness) {
            this.viewType = viewType;
            this.label = label;
            this.state = state;
            this.brightness = brightness;
        }

        int getState() {
            return state;
        }

        void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        String getLabel() {
            return label;
        }

        int getBrightness() {
            return brightness;
        }

        int getViewType2() {
            return viewType;
        }
    }

    /**
     * Row order sets the adapter positions and therefore selectedIndex, but the state codes do not
     * follow that order: selecting the second row (index 1) sends state 3. Only the custom row
     * starts with a brightness, 50.
     */
    private List<StateItem> buildStateItems() {
        List<StateItem> data = new ArrayList<>();
        data.add(new StateItem(StateItem.TYPE_NORMAL, getString(R.string.brt_100),
                1, 0));
        data.add(new StateItem(StateItem.TYPE_NORMAL, getString(R.string.brt_0),
                3, 0));
        data.add(new StateItem(StateItem.TYPE_NORMAL, getString(R.string.brt_remember),
                2, 0));
        data.add(new StateItem(StateItem.TYPE_DIY, getString(R.string.brt_diy),
                4, 50));
        return data;
    }
}
