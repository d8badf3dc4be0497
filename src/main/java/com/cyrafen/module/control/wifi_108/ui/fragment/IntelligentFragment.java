/*
 * Shows the intelligent devices held in SmartBoxCache as a pull-to-refresh list, asks the box for
 * a fresh device list with message id 198, and opens a settings screen that depends on the device
 * type when a row is tapped. loadDevices sends the request, and its callbacks record the outcome
 * in the shared fields loadFailed and needsRefresh before posting the runnable r on the host
 * handler. r re-enables refresh, updates the add icon, fills the empty view and redraws the list.
 * The adapter is created in onDelayedViewReady, which also posts the first load;
 * setUserVisibleHint reloads only after that first load, and onActivityResult redraws rows when a
 * launched screen returns.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.refresh.SmartRefreshHelper;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.busevent.BackToHomeEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IntelligentFragment extends BaseFragment {

    /**
     * These views are assigned by IntelligentFragment_ViewBinding before initView uses them.
     */
    AppCompatTextView mTvTitle;
    AppCompatImageView mIvRight;
    AppCompatImageView mIvLeft;
    RecyclerView mRvContent;
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Row index of the last device opened for settings; -1 until a row is opened. It goes to the
     * settings screen as device_position, and result 1010 redraws that row.
     */
    private int selectedPosition = -1;
    private BaseQuickAdapter<BaseIntelligentDevice, BaseViewHolder> adapter;
    /**
     * Becomes true only after the first posted load, so setUserVisibleHint cannot send a request
     * before the adapter and views exist.
     */
    private boolean dataLoaded = false;
    /**
     * Stays false until a reply parses to code 210, and is never reset here; r passes it to
     * updateRightIcon.
     */
    private boolean needsRefresh = false;
    /**
     * Holds true after any reply and false after a failure. r passes it to showEmptyView as
     * isConnected, so a failure picks the load-fail art and the Reload button.
     */
    private boolean loadFailed;
    /**
     * Shared UI update for every outcome. The callbacks remove any pending copy before posting it,
     * so overlapping replies lead to a single run.
     */
    private Runnable r = ()->{
        SmartRefreshHelper.enableRefresh(mSmartRefreshLayout);
        updateRightIcon(needsRefresh);
        showEmptyView(loadFailed);
        refreshItem(-1);
    };

    /**
     * Cancels any queued id-198 message for this activity first, so repeated pulls or visibility
     * changes do not stack requests.
     */
    private void loadDevices() {
        MessageManager.getInstance().cancelMatchingForActivity(getHostActivity(), 198);
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.getIntelligentDeviceInfo());
        builder.withMsgId(198);
        builder.forActivity(getHostActivity());
        builder.withRetryDelay(2000);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onFailure() {
                // The empty view is allowed again once an outcome is known; the Reload button
                // turns it off while the new request is pending.
                setAdapterUseEmpty(true);
                loadFailed = false;
                getHostActivity().getHandler().removeCallbacks(r);
                getHostActivity().getHandler().post(r);
            }

            @Override
            public void onReply(Frame frame) {
                setAdapterUseEmpty(true);
                loadFailed = true;
                int errCode = ResponseParser.parseDeviceList(frame);
                // Code 209 runs r after 1000 ms. Code 210 runs r at once and asks the message
                // manager to resend id 198 later. Any other code posts nothing, so the list and
                // empty view are not updated by that reply.
                if (209 == errCode) {
                    getHostActivity().getHandler().removeCallbacks(r);
                    getHostActivity().getHandler().postDelayed(r, 1000);
                } else if (210 == errCode) {
                    needsRefresh = true;
                    getHostActivity().getHandler().removeCallbacks(r);
                    getHostActivity().getHandler().post(r);
                    MessageManager.getInstance().sendDelayedForActivity(getHostActivity(), 198);
                }
            }
        });
        builder.send();
    }

    /**
     * A position of 0 or more redraws one row, and a negative one redraws the whole list. Nothing
     * happens before the adapter exists.
     */
    private void refreshItem(final int position) {
        if (adapter != null) {
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Types 1–3 open the key-switch screen and types 4–5 the human-sensor screen; any other type
     * returns without launching, although selectedPosition is already set. Example: type 4 at row
     * 2 starts the human-sensor activity with device_position 2 and request code 100.
     */
    private void openDeviceSettings(final int type, final int position) {
        selectedPosition = position;
        String routerAddress;
        switch (type) {
            case 1:
            case 2:
            case 3:
                routerAddress = "/wifi108/control/intelligent/keySwitch/keySwitchActivity";
                break;
            case 4:
            case 5:
                routerAddress = "/wifi108/control/intelligent/humanSensor/humanSensorActivity";
                break;
            default:
                return;
        }
        Class<?> targetActivity = RouterUtils.build(routerAddress).getDestination();
        Intent intent = new Intent(getContext(), targetActivity);
        intent.putExtra("device_position", selectedPosition);
        startActivityForResult(intent, 100);
    }


    /**
     * The empty view is inflated once, on first use, and every call then rewrites its icon, tip,
     * button text and click listener. When true, the button is Add and opens the configuration
     * screen; when false, it is Reload, which hides the empty view, redraws the list and calls
     * loadDevices again.
     */
    private void showEmptyView(boolean isConnected) {
        if (mRvContent == null) {
            return;
        }
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(ViewUtils.inflateFullHeight(getHostActivity(), R.layout.layout_empty_view, (ViewGroup) mRvContent.getParent(), 170));
        }

        adapter.getEmptyView().findViewById(R.id.iv_empty).setBackgroundResource(isConnected ? R.mipmap.icon_empty : R.mipmap.icon_load_fail);
        ((AppCompatTextView) adapter.getEmptyView().findViewById(R.id.tv_empty_tip)).setText(isConnected ? R.string.no_data : R.string.load_fail_tip);
        ((AppCompatButton) adapter.getEmptyView().findViewById(R.id.bt_empty)).setText(isConnected ? R.string.add : R.string.reload);
        adapter.getEmptyView().findViewById(R.id.bt_empty).setOnClickListener(v -> {
            if (isConnected) {
                Intent intent = new Intent(getContext(), RouterUtils.build("/wifi108/control/intelligent/config/intelligentDeviceCfgActivity1").getDestination());
                startActivityForResult(intent, 100);
            } else {
                setAdapterUseEmpty(false);
                refreshItem(-1);
                loadDevices();
            }
        });
    }

    /**
     * The add icon shows only when SmartBoxCache is not enabled and the flag is true; initView
     * passes false, so the icon starts hidden.
     */
    private void updateRightIcon(boolean isIntelligentFragmentVisibleToUser) {
        mIvRight.setVisibility(!SmartBoxCache.getInstance().isEnabled() && isIntelligentFragmentVisibleToUser ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches whether the adapter shows its empty view for an empty list; it is a no-op before
     * the adapter exists.
     */
    private void setAdapterUseEmpty(boolean use) {
        if (adapter != null) {
            adapter.isUseEmpty(use);
        }
    }

    /**
     * Only the result code is checked. 1011 redraws everything and then opens settings for the
     * last cached device; with 3 devices that is index 2. 1010 redraws only selectedPosition, and
     * 1009 or 1013 redraw all rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1011 == resultCode) {
            refreshItem(-1);
            // Index size() - 1 is the last entry in SmartBoxCache's device list, and its type
            // picks the screen in openDeviceSettings.
            openDeviceSettings(SmartBoxCache.getInstance().getDevices().get(SmartBoxCache.getInstance().getDevices().size() - 1).getIntelligentDeviceType(), SmartBoxCache.getInstance().getDevices().size() - 1);
        }
        if (1010 == resultCode) {
            refreshItem(selectedPosition);
        }
        if (1009 == resultCode || 1013 == resultCode) {
            refreshItem(-1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intelligent;
    }

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.makeBold(mTvTitle);
        mTvTitle.setText(R.string.intelligent);
        mIvLeft.setImageResource(R.mipmap.icon_device_back);
        mIvRight.setImageResource(R.mipmap.icon_add);
        updateRightIcon(false);
    }

    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        // The adapter is given SmartBoxCache's device list itself, so the notify calls in
        // refreshItem redraw whatever that list holds at the time.
        adapter = new BaseQuickAdapter<BaseIntelligentDevice, BaseViewHolder>(R.layout.item_intelligent_device, SmartBoxCache.getInstance().getDevices()) {
            @Override
            protected void convert(BaseViewHolder helper, BaseIntelligentDevice item) {
                helper.setBackgroundRes(R.id.iv_device_icon, item.getDeviceIcon())
                        .setText(R.id.tv_device_name, item.getName(getHostActivity()))
                        .setText(R.id.tv_content, item.getStateString(getHostActivity()));
            }
        };
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Ignores positions past the end of the data list.
            if (position < this.adapter.getData().size()) {
                openDeviceSettings(this.adapter.getData().get(position).getIntelligentDeviceType(), position);
            }
        });
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        mRvContent.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 dp of space below every row.
                outRect.set(0, 0, 0, DensityUtils.dp2px(getHostActivity(), 10f));
            }
        });

        // The first load waits until the RecyclerView runs its queued work; dataLoaded is set only
        // after the request is sent.
        mRvContent.post(() -> {
            loadDevices();
            dataLoaded = true;
        });

        // Content is blocked while a refresh runs, and each pull calls loadDevices again.
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadDevices());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after the first load, the device list is requested
        // again.
        if (dataLoaded && isVisibleToUser) {
            loadDevices();
        }
    }

    /**
     * Click handler wired by the binding class. The right icon opens the device configuration
     * screen with request code 100, and the left icon posts BackToHomeEvent on the bus.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_right) {
            Intent intent = new Intent(getContext(), RouterUtils.build("/wifi108/control/intelligent/config/intelligentDeviceCfgActivity1").getDestination());
            startActivityForResult(intent, 100);
        } else if (id == R.id.iv_left) {
            BusUtils.post(new BackToHomeEvent());
        }
    }
}
