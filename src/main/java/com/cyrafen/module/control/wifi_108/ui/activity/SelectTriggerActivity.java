/*
 * Picks what a human sensor triggers: a scene, a zone or a group, chosen by the trigger_type
 * extra, for the cached device at device_position. In scene mode the choice is made here, and Save
 * returns a HumanSensorTriggerBean under trigger_bean with result code 1015. In zone and group
 * mode a tap selects zones on the default module and opens the trigger effect screen with request
 * code 100. A 1015 result from that screen is passed straight back to this screen's caller.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.ContextUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.SceneBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensorTriggerBean;

@Route(path = "/wifi108/control/intelligent/humanSensor/selectTriggerActivity")
public class SelectTriggerActivity extends AbstractSimpleTitleActivity {

    RecyclerView mRvContent;
    /**
     * Raw type because it holds groups, scenes or zones, depending on triggerType.
     */
    private BaseQuickAdapter adapter;
    private int triggerType;
    private int devicePosition;
    private HumanSensor humanSensor;
    /**
     * Set only in scene mode: the ticked row, or -1 for none.
     */
    private int selectedIndex = -1;
    /**
     * The row ticked before the latest tap, rebound so its tick clears.
     */
    private int previousIndex = -1;

    //选择群组
    private void initGroupList() {
        adapter = new BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_select, SmartBoxCache.getInstance().getNonEmptyGroups()) {
            @Override
            protected void convert(BaseViewHolder helper, GroupBean item) {
                helper.setText(R.id.tv_name, item.getName(SelectTriggerActivity.this))
                        .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getItemCount() - 1)
                        .setBackgroundRes(R.id.iv_tick, R.mipmap.icon_go);
            }
        };
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The group's zone number is looked up again from getNonEmptyGroups at the tapped
            // position, while trigger_num below uses the adapter's own list.
            DeviceRegistry.getDefaultModule().selectZones(SmartBoxCache.getInstance().getNonEmptyGroups().get(position).getZoneNum());

            RouterUtils.RouterRequest request = RouterUtils.build("/wifi108/control/intelligent/humanSensor/selectTriggerEffectActivity");
            request.withInt("trigger_type", triggerType);
            request.withInt("device_position", devicePosition);
            request.withInt("trigger_num", ((GroupBean) adapter.getData().get(position)).getGroupNum());
            // onActivityResult acts on result code 1015 whatever the request code.
            request.navigate(SelectTriggerActivity.this, 100);
        });
    }

    //选择情景模式
    private void initSceneList() {
        // Type 1 is a scene trigger; only then is the stored number used to preselect a row.
        if (1 == humanSensor.getTriggerBean().getTriggerType()) {
            if (humanSensor.getTriggerBean().getTriggerNum() > 0 && humanSensor.getTriggerBean().getTriggerNum() <= SmartBoxCache.getInstance().getScenes().size()) {
                // The stored number is read as 1-based, so 3 gives selectedIndex 2; numbers
                // outside 1 to the scene count leave nothing ticked.
                selectedIndex = humanSensor.getTriggerBean().getTriggerNum() - 1;
            }
        }

        // Indexed by adapter position, so the array needs at least one icon per scene.
        int[] icons = ContextUtils.getResourceIds(this, R.array.scene_icon_offline);
        adapter = new BaseQuickAdapter<SceneBean, BaseViewHolder>(R.layout.item_trigger_scene, SmartBoxCache.getInstance().getScenes()) {
            @Override
            protected void convert(BaseViewHolder helper, SceneBean item) {
                helper.setText(R.id.tv_scene_name, item.getSceneName(SelectTriggerActivity.this))
                        .setBackgroundRes(R.id.iv_scene_icon, icons[helper.getAdapterPosition()])
                        .setVisible(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getItemCount() - 1)
                        .setBackgroundRes(R.id.iv_tick, selectedIndex == helper.getAdapterPosition() ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
            }
        };
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //仅适用于单选
            if (selectedIndex != position) {
                // Reached only when another row is tapped, so a choice can be changed but not
                // cleared by tapping it again.
                previousIndex = selectedIndex;
                selectedIndex = position;
                // Only the old and new rows are rebound; the change animation is switched off
                // below, which needs the item animator to be a SimpleItemAnimator.
                if (previousIndex != -1) adapter.notifyItemChanged(previousIndex);
                if (selectedIndex != -1) adapter.notifyItemChanged(selectedIndex);
            }
        });
        //取消item刷新动画
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    //选择防区
    private void initZoneList() {
        adapter = new BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_select, SmartBoxCache.getInstance().getExistingZones()) {
            @Override
            protected void convert(BaseViewHolder helper, ZoneBean item) {
                helper.setText(R.id.tv_name, item.getName(SelectTriggerActivity.this))
                        .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getItemCount() - 1)
                        .setBackgroundRes(R.id.iv_tick, R.mipmap.icon_go);
            }
        };
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Selects the single tapped zone on the default module, then opens the effect screen
            // with that zone's number.
            DeviceRegistry.getDefaultModule().selectZone(SmartBoxCache.getInstance().getExistingZones().get(position).getNum());

            RouterUtils.RouterRequest request = RouterUtils.build("/wifi108/control/intelligent/humanSensor/selectTriggerEffectActivity");
            request.withInt("trigger_type", triggerType);
            request.withInt("device_position", devicePosition);
            request.withInt("trigger_num", ((ZoneBean) adapter.getData().get(position)).getNum());
            request.navigate(SelectTriggerActivity.this, 100);
        });
    }

    private void saveSceneTrigger() {
        // selectedIndex stays -1 in zone and group mode, so Save there only shows this prompt.
        if (selectedIndex == -1) {
            ToastUtils.showResId(getActivity(), R.string.please_select_scene);
            return;
        }
        HumanSensorTriggerBean triggerBean = new HumanSensorTriggerBean();
        triggerBean.setTriggerType(1);
        // Stores the scene's own number, not its list index.
        triggerBean.setTriggerNum(SmartBoxCache.getInstance().getScenes().get(selectedIndex).getSceneNum());
        Bundle bundle = new Bundle();
        bundle.putParcelable("trigger_bean", triggerBean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(1015, intent);
        finish();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A missing type defaults to 2, zone mode; a missing position defaults to 0.
        triggerType = getIntent().getIntExtra("trigger_type", 2);
        devicePosition = getIntent().getIntExtra("device_position", 0);
        // The device at that position must be a HumanSensor or the cast throws; initSceneList
        // reads its trigger bean.
        humanSensor = (HumanSensor) SmartBoxCache.getInstance().getDevices().get(devicePosition);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        // 1 is scene, 2 zone, 3 group; any other value falls back to the zone list, and only scene
        // mode sets the Save text.
        switch (triggerType) {
            case 1:
                setTitleRes(R.string.trigger_scene);
                setRightText(R.string.save);
                initSceneList();
                break;
            case 2:
                setTitleRes(R.string.trigger_zone);
                initZoneList();
                break;
            case 3:
                setTitleRes(R.string.trigger_group);
                initGroupList();
                break;
            default:
                setTitleRes(R.string.trigger_zone);
                initZoneList();
                break;

        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_trigger;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        saveSceneTrigger();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the effect screen's 1015 result with its data unchanged and closes this screen
        // too.
        if (1015 == resultCode) {
            setResult(1015, data);
            finish();
        }
    }


}
