/*
 * Lets the user pick human sensors from the cached device list and then name the group. initData2
 * filters the cache into a list, sizes a parallel selection array to match it, and binds both to
 * the list view. A tap flips one entry and redraws that row. The save button in the title bar
 * opens a name dialog that is built once and then reused.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/wifi108/control/intelligent/humanSensor/humanSensorGroupLearnActivity")
public class HumanSensorGroupLearnActivity extends AbstractSimpleTitleActivity {
    /**
     * Set by the matching view-binding class.
     */
    RecyclerView mRvContent;

    private BaseQuickAdapter<HumanSensor, BaseViewHolder> adapter;
    /**
     * Indexed by adapter position, so it must stay the same length as the item list; the tick
     * lookup in convert depends on that.
     */
    private boolean[] selected;
    private EditDialog editDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_human_sensor_group_learn;
    }

    @Override
    protected void initData2() {
        super.initData2();

        setTitleRes(R.string.select_sensor);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);

        final List<HumanSensor> items = new ArrayList<>();
        // Keeps the type-4 devices in cache order; if there are none, the list and the selection
        // array are both empty.
        for (BaseIntelligentDevice intelligentDevice : SmartBoxCache.getInstance().getDevices()) {
            // type 4: human sensor
            if (4 == intelligentDevice.getIntelligentDeviceType()) {
                items.add((HumanSensor) intelligentDevice);
            }
        }
        selected = new boolean[items.size()];

        adapter = new BaseQuickAdapter<HumanSensor, BaseViewHolder>(R.layout.item_select, items) {
            @Override
            protected void convert(BaseViewHolder helper, HumanSensor item) {
                // The divider is hidden on the last row, and the tick image follows the selection
                // flag. With three sensors, row 2 has no divider, and row 1 shows the selected
                // tick once it is tapped.
                helper.setText(R.id.tv_name, item.getName(getActivity()))
                        .setVisible(R.id.v_bottom_line, helper.getAdapterPosition() != items.size() - 1)
                        .setBackgroundRes(R.id.iv_tick, selected[helper.getAdapterPosition()] ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
            }
        };
        // The lambda's adapter parameter shadows the field. Only the tapped row is redrawn, and
        // change animations are turned off below, so the tick swaps without a fade.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selected[position] = !selected[position];
            adapter.notifyItemChanged(position);
        });
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();

        showEditDialog();
    }

    private void showEditDialog() {
        // The dialog is created on the first save and kept, so its title, default text and
        // callback are set only once.
        if (null == editDialog) {
            editDialog = new EditDialog(this);
            editDialog.setTitleText(R.string.set_sensor_group_name);
            editDialog.setContent(getString(R.string.human_sensor_group));
            editDialog.setCallback(this::onGroupNameConfirmed);
        }
        // Prevents a second show while the dialog is already open, for example after repeated taps
        // on save.
        if (!editDialog.isShowing()) {
            editDialog.show();
        }
    }

    private void onGroupNameConfirmed(String name) {

    }
}
