/*
 * Lets the user pick the weekdays on which a trigger repeats and returns them as a seven-bit mask.
 * The incoming "repeat_time" mask is split into selectedDays, where row 0 is an "every day" entry
 * and rows 1 to 7 map to bits 0 to 6. Taps on rows change that array, and leaving the screen packs
 * it back into the mask and returns it with result code 1005. An empty choice blocks leaving.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.control.R;

import java.util.Arrays;
import java.util.List;

@Route(path = "/wifi108/control/intelligent/humanSensor/selectTriggerRepeatTimeActivity")
public class SelectTriggerRepeatTimeActivity extends AbstractSimpleTitleActivity {
    RecyclerView mRvContent;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private List<String> repeatNames;
    /**
     * Bit mask of days, in which bit i-1 stands for row i; 127 sets all seven bits.
     */
    private int repeatTime;

    /**
     * 每日的选择状态,下标0为全选
     */
    private boolean[] selectedDays;

    @Override
    protected void initListeners() {
        super.initListeners();
        // Defaults to 127, every day, when the caller passes no mask.
        repeatTime = getIntent().getIntExtra("repeat_time", 127);// 初始化重复时间

        selectedDays = new boolean[8];
        for (int i = 1; i < selectedDays.length; i++) {
            // Tests bit i-1; for example, a mask of 5 (binary 101) marks rows 1 and 3.
            selectedDays[i] = (repeatTime & (1 << (i - 1))) == (1 << (i - 1));
        }
        // Turns a full set of seven days into the single "every day" entry.
        normalizeSelection();
        // The rows come in array order, so the array's first entry is the "every day" row that
        // matches selectedDays[0].
        repeatNames = Arrays.asList(getResources().getStringArray(R.array.repeat_time_array));
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.select_repeat);
        setLeftIcon(R.mipmap.icon_back);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select, repeatNames) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Hides the divider under the last row and shows a filled tick for each selected
                // row.
                helper.setText(R.id.tv_name, item).setVisible(R.id.v_bottom_line, helper.getAdapterPosition() != repeatNames.size() - 1).setBackgroundRes(R.id.iv_tick, selectedDays[helper.getAdapterPosition()] ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
            }
        };
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping "every day" toggles it and clears all single days, so turning it off leaves
            // nothing selected.
            if (position == 0) {
                selectedDays[0] = !selectedDays[0];
                for (int i = 1; i < selectedDays.length; i++) {
                    selectedDays[i] = false;
                }
            } else {
                // Picking a single day clears "every day"; if that completes all seven days,
                // normalizeSelection turns them back into "every day".
                selectedDays[0] = false;
                selectedDays[position] = !selectedDays[position];
                normalizeSelection();
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select;
    }

    @Override
    protected void onLeftClick() {
        // Back and the title's left icon both go through this method, so the mask is always
        // rebuilt before it is checked.
        updateRepeatTime();
        // With no day selected, the mask is 0 and the screen stays open.
        if (repeatTime == 0) {
            ToastUtils.showResId(getActivity(), R.string.please_select);
            return;
        }
        Intent intent = new Intent();
        if (repeatTime != 0)
            intent.putExtra("repeat_time", repeatTime);
        // 1005 is the result code under which the caller reads "repeat_time".
        setResult(1005, intent);
        finish();
    }

    /**
     * 重复日期包含1-7天
     */
    public void updateRepeatTime() {
        // "Every day" maps straight to 127.
        if (selectedDays[0]) {
            this.repeatTime = 127;
            return;
        }
        this.repeatTime = 0;
        for (int i = 1; i < selectedDays.length; i++) {
            // ORs in the bit of each selected day; for example, rows 2 and 7 give 2 + 64 = 66.
            this.repeatTime |= selectedDays[i] ? (1 << (i - 1)) : 0;
        }
    }

    /**
     * Back is routed through onLeftClick so that the same check applies.
     */
    @Override
    public void onBackPressed() {
        onLeftClick();
    }

    /**
     * If rows 1 to 7 are all true, only row 0 is left selected; otherwise nothing changes.
     */
    private void normalizeSelection() {
        boolean allDays = true;
        for (int index = 1; index < selectedDays.length; index++) {
            allDays = allDays && selectedDays[index];
        }
        if (allDays) {
            for (int index = 0; index < selectedDays.length; index++) {
                selectedDays[index] = index == 0;
            }
        }
    }
}
