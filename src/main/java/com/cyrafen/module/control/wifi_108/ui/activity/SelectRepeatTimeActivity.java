/*
 * Lets the user pick the weekdays something repeats on, editing the bitmask passed in as the
 * "repeat_time" extra and returning it with result code 1005. The mask is unpacked into
 * selectedDays, where slot 0 is the every-day flag and slots 1 to 7 mirror bits 0 to 6. List rows
 * read that array by position, clicks edit it, and updateRepeatTime packs it back on Save.
 * syncEveryDayFlag turns a full week into the single every-day flag.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.control.R;

import java.util.Arrays;
import java.util.List;

@Route(path = "/wifi108/control/more/selectRepeatTimeActivity")
public class SelectRepeatTimeActivity extends AbstractSimpleTitleActivity {

    RecyclerView mRvContent;
    private int repeatTime;
    private BaseQuickAdapter<String, BaseViewHolder> repeatAdapter;
    private List<String> repeatItems;
    /**
     * Read by adapter position, so the string array may have at most eight rows, row 0 being every
     * day.
     */
    private boolean[] selectedDays;
    /**
     * Set by any row click; while false, Save returns the incoming value unchanged.
     */
    private boolean changed = false;

    @Override
    protected void initListeners() {
        super.initListeners();
        // 128 is the default when no extra is given and means nothing is selected; any other value
        // is decoded bit by bit.
        repeatTime = getIntent().getIntExtra("repeat_time", 128);
        selectedDays = new boolean[8];
        if (repeatTime == 128) {
            for (int i = 0; i < 8; i++) {
                selectedDays[i] = false;
            }
        } else {
            for (int i = 1; i < 8; i++) {
                // Bit i-1 sets day i, so 5 (binary 101) marks days 1 and 3; bits 7 and above are
                // ignored.
                selectedDays[i] = (repeatTime & 1 << (i - 1)) == 1 << (i - 1);
            }
            // A mask with all seven low bits, such as 127, ends up as the every-day flag alone.
            syncEveryDayFlag();
        }
        repeatItems = Arrays.asList(getResources().getStringArray(R.array.repeat_time_array));
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.select_repeat);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);
        repeatAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select, repeatItems) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // convert reads selectedDays and repeatItems for each row, so both must be filled
                // before the list is bound.
                helper.setText(R.id.tv_name, item)
                        .setVisible(R.id.v_bottom_line, helper.getAdapterPosition() != repeatItems.size() - 1)
                        .setBackgroundRes(R.id.iv_tick, selectedDays[helper.getAdapterPosition()] ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
            }
        };
        repeatAdapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));

        //点击事件
        repeatAdapter.setOnItemClickListener((adapter, view, position) -> {
            changed = true;

            //选择每天
            if (position == 0) {
                // Toggling every day clears the single days, so the two choices never show
                // together.
                selectedDays[0] = !selectedDays[0];
                for (int i = 1, len = selectedDays.length; i < len; i++) {
                    selectedDays[i] = false;
                }
            } else {
                selectedDays[0] = false;
                selectedDays[position] = !selectedDays[position];
                // Ticking the last missing day turns the rows into the every-day tick alone.
                syncEveryDayFlag();
            }
            repeatAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 同步selectedDays的每天复选状态
     */
    private void syncEveryDayFlag() {
        boolean all = true;
        for (int i = 1, len = selectedDays.length; i < len; i++) {
            all = all && selectedDays[i];
        }
        if (all) {
            for (int i = 0, len = selectedDays.length; i < len; i++) {
                selectedDays[i] = i == 0;
            }
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (changed) updateRepeatTime();
        Intent intent = new Intent();
        // If every choice was cleared the mask is 0 and no extra is sent.
        if (repeatTime != 0)
            intent.putExtra("repeat_time", repeatTime);
        setResult(1005, intent);
        finish();
    }

    /**
     * 根据复选情况更新repeatTime
     */
    public void updateRepeatTime() {
        if (selectedDays[0]) {
            repeatTime = 127;
        } else {
            repeatTime = 0;
            for (int i = 1, len = selectedDays.length; i < len; i++) {
                if (selectedDays[i]) {
                    // Day i sets bit i-1, so days 2 and 7 give 2 | 64 = 66.
                    repeatTime = repeatTime | 1 << (i - 1);
                }
            }
        }
    }
}
