/*
 * Lists the human sensors in the shared smart-box device cache as a multi-select list. Each row
 * shows the sensor's name, a divider on every row except the last, and a tick that mirrors the
 * inherited selection array. The screen gets a select-sensor title, a back icon and a save label.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.common.ui.BaseMultiSelectActivity;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/wifi108/control/intelligent/humanSensor/editSensorGroupActivity")
public class EditSensorGroupActivity extends BaseMultiSelectActivity<HumanSensor> {

    @Override
    protected void initContent() {

    }

    @Override
    protected List<HumanSensor> loadItems() {
        List<HumanSensor> result = new ArrayList<>();
        // Only devices reporting type 4 are kept and cast to HumanSensor, and every other device
        // is skipped, so an empty cache gives an empty list.
        for (BaseIntelligentDevice item : SmartBoxCache.getInstance().getDevices()) {
            // 4 is the human sensor device type
            if (4 == item.getIntelligentDeviceType()) {
                result.add(((HumanSensor) item));
            }
        }
        return result;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_select;
    }

    @Override
    protected void onItemsReady() {

    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.select_sensor);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);
    }

    @Override
    protected void convertItem(Context context, BaseViewHolder helper, HumanSensor item) {
        // The selection array is indexed by adapter position, so it must be at least as long as
        // items; with three items, positions 0 and 1 show the bottom line and position 2 hides it.
        helper.setText(R.id.tv_name, item.getName(getActivity()))
                .setVisible(R.id.v_bottom_line, helper.getAdapterPosition() != items.size() - 1)
                .setBackgroundRes(R.id.iv_tick, selection[helper.getAdapterPosition()] ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
    }
}
