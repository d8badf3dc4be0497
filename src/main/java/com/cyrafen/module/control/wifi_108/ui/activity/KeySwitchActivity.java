/*
 * Shows the channels of one key-switch device, taken from the shared device cache at the index
 * passed in as "device_position", and lets the user link a channel to a zone, group or scene, or
 * clear that link. Tapping a channel stores its row in channelPosition and opens an action dialog.
 * The dialog's choices either start the association page with that row and an association type, or
 * ask the presenter to cancel the link. Pages started from here report back through result codes,
 * which refresh the title, redraw one row, or close this page as well. When the cache reports
 * enabled, rows get no click handler and the settings icon is hidden.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.listener.LevelListener;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseKeySwitch;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitchChannelBean;
import com.cyrafen.module.control.wifi_108.presenter.KeySwitchPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键按钮页面
 */
@Route(path = "/wifi108/control/intelligent/keySwitch/keySwitchActivity")
public class KeySwitchActivity extends BaseMvpActivity<KeySwitchPresenter> implements LevelListener {

    AppCompatImageView mIvTypeBg;
    RecyclerView       mRvContent;

    /**
     * Index into the SmartBoxCache device list; every device lookup in this activity goes through
     * it, so it must point at a key-switch device, as the BaseKeySwitch cast in initData2
     * requires.
     */
    int devicePosition;
    /**
     * Row of the channel tapped last; the dialog actions and onActivityResult read it when they
     * run, not when the dialog was built.
     */
    private int channelPosition;
    private BaseQuickAdapter<KeySwitchChannelBean, BaseViewHolder> channelAdapter;
    private ActionSelectDialog actionDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_key_switch;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A missing extra falls back to device 0; initData2 uses the value read here for the
        // title, the background and the channel list.
        devicePosition = getIntent().getIntExtra("device_position", 0);
        presenter.queryKeySwitchInfo(devicePosition);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        setRightIcon(R.mipmap.icon_mode_more);
        setTitle(SmartBoxCache.getInstance().getDevices().get(devicePosition).getName(this));
        // The device type picks the illustration: 1, 2 and 3 map to the r1, r2 and r4 pictures,
        // and any other type leaves the background as the layout set it.
        switch (SmartBoxCache.getInstance().getDevices().get(devicePosition).getIntelligentDeviceType()) {
            case 1:
                mIvTypeBg.setBackgroundResource(R.mipmap.pic_key_switch_r1);
                break;
            case 2:
                mIvTypeBg.setBackgroundResource(R.mipmap.pic_key_switch_r2);
                break;
            case 3:
                mIvTypeBg.setBackgroundResource(R.mipmap.pic_key_switch_r4);
                break;
        }
        // Each row shows the channel name and its current association text; the arrow shows only
        // when the cache is not enabled, matching the click handler set at the end of this method.
        channelAdapter = new BaseQuickAdapter<KeySwitchChannelBean, BaseViewHolder>(R.layout.item_key_switch, ((BaseKeySwitch) SmartBoxCache.getInstance().getDevices().get(devicePosition)).getKeySwitchChannelBeanList()) {
            @Override
            protected void convert(BaseViewHolder helper, KeySwitchChannelBean channelBean) {
                helper.setText(R.id.tv_channel_name, channelBean.getName(KeySwitchActivity.this))
                        .setText(R.id.tv_associate_content, channelBean.getAssociateString(KeySwitchActivity.this))
                        .setVisible(R.id.iv_go, !SmartBoxCache.getInstance().isEnabled());
            }
        };
        channelAdapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts 15 dp above every row, including the first.
                outRect.set(0, DensityUtils.dp2px(KeySwitchActivity.this, 15.0F), 0, 0);
            }
        });
        // In the enabled state the list is read-only: there is no settings icon and rows ignore
        // taps.
        if (SmartBoxCache.getInstance().isEnabled()) {
            hideRightIcon();
        } else {
            channelAdapter.setOnItemClickListener((adapter, view, position) -> {
                channelPosition = position;
                showAssociateDialog();
            });
        }
    }

    private void showAssociateDialog() {
        // The dialog is built once and reused; its lambdas read the channelPosition field when a
        // choice is made, so a reused dialog still acts on the row tapped last.
        if (actionDialog == null) {
            List<ActionSelectDialog.ActionItem> actions = new ArrayList<>();
            actions.add(new ActionSelectDialog.ActionItem(getString(R.string.associate_zone), (view, position) -> {
                startAssociateActivity(2);
            }));
            actions.add(new ActionSelectDialog.ActionItem(getString(R.string.associate_group), (view, position) -> {
                // Linking to a group is refused when the cache holds no non-empty groups, since
                // the group page would then list nothing and could not save.
                if (SmartBoxCache.getInstance().getNonEmptyGroups().size() == 0) {
                    ToastUtils.showResId(getActivity(), R.string.no_groups);
                    return;
                }
                startAssociateActivity(1);
            }));
            actions.add(new ActionSelectDialog.ActionItem(getString(R.string.associate_scene), (view, position) -> {
                startAssociateActivity(3);
            }));
            actions.add(new ActionSelectDialog.ActionItem(getString(R.string.associate_cancel), (view, position) -> {
                presenter.cancelKeySwitchAssociate(devicePosition, channelPosition);
            }));
            actionDialog = new ActionSelectDialog(this);
            actionDialog.setItems(actions);
        }
        // Prevents a second show while the dialog is already on screen.
        if (!actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Opens the device settings page for the same device index; its result comes back through
        // onActivityResult.
        RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/intelligent/humanSensor/intelligentDeviceSetActivity");
        builder.withInt("device_position", devicePosition);
        builder.navigate(this, 100);
    }

    @Override
    protected KeySwitchPresenter createPresenter() {
        return new KeySwitchPresenter();
    }

    @Override
    public void setLevel(int index) {
        // A negative index, such as -1, redraws every row, while 0 or more redraws only that row;
        // before initData2 has built the adapter the call does nothing.
        if (channelAdapter != null) {
            if (index < 0)
                channelAdapter.notifyDataSetChanged();
            else
                channelAdapter.notifyItemChanged(index);
        }
    }

    // 打开关联设置页面
    private void startAssociateActivity(int type) {
        // The type codes passed here follow the dialog: 2 for zone, 1 for group and 3 for scene.
        // Both pages started from this activity use request code 100, so onActivityResult tells
        // their results apart by result code alone.
        RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/intelligent/keySwitch/keySwitchAssociateActivity");
        builder.withInt("device_position", devicePosition);
        builder.withInt("channel_position", channelPosition);
        builder.withInt("associate_type", type);
        builder.navigate(this, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 re-reads the device name from the cache for the title and passes the same code on
        // to this page's caller.
        if (1010 == resultCode) {
            setTitle(SmartBoxCache.getInstance().getDevices().get(devicePosition).getName(this));
            setResult(resultCode);
        }
        // 1012 redraws only the channel row opened last, through setLevel.
        if (1012 == resultCode) {
            setLevel(channelPosition);
        }
        // 1013 is passed on to the caller and this page closes too.
        if (1013 == resultCode) {
            setResult(1013);
            finish();
        }
    }
}
