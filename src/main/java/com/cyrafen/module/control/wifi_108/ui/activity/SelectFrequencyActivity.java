/*
 * Two-row picker for a trigger frequency; the base single-select activity draws the rows and
 * tracks selectedPosition. The incoming frequency extra picks the starting row. Leaving by the
 * back arrow or the system back key returns the chosen value in the frequency extra with result
 * code 1022.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseSigleSelectActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/wifi108/control/intelligent/humanSensor/selectFrequencyActivity")
public class SelectFrequencyActivity extends BaseSigleSelectActivity<String> {

    RecyclerView mRvContent;

    private int frequency;

    @Override
    protected void initData2() {
        super.initData2();

        setTitleRes(R.string.set_trigger_frequency);
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void onItemsReady() {

    }

    @Override
    protected void onLeftClick() {
        // Row 1 maps to frequency 2, and any other position maps to 1; for example, a
        // selectedPosition of 0 or -1 returns 1.
        if (selectedPosition != 1) {//单次
            frequency = 1;
        } else {
            frequency = 2;
        }
        Intent intent = new Intent();
        intent.putExtra("frequency", frequency);
        setResult(1022, intent);
        finish();
    }

    @Override
    protected List<String> loadItems() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.frequency_once_1));
        list.add(getString(R.string.frequency_loop_1));
        return list;
    }

    @Override
    protected int getSelectedIndex() {
        // A missing extra counts as 1. A value of 1 selects row 0, and every other value selects
        // row 1.
        frequency = this.getIntent().getIntExtra("frequency", 1);
        if (frequency == 1) {
            return 0;
        }
        return 1;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_select;
    }

    @Override
    protected void convertItem(Context context, BaseViewHolder helper, String item) {
        // The tick appears only on the selected row, and the divider on every row except the last.
        helper.setText(R.id.tv_name, item)
                .setBackgroundRes(R.id.iv_tick, R.mipmap.icon_tick_sel)
                .setGone(R.id.iv_tick, selectedPosition == helper.getAdapterPosition())
                .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getItemCount() - 1);
    }

    @Override
    public void onBackPressed() {
        onLeftClick();
    }
}
