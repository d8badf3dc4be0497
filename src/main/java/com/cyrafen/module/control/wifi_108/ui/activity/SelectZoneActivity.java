/*
 * Lets the user pick zones for saving the current scene, then passes the choice on as a two-byte
 * bit mask. Row 0 is an all-zones entry, and rows 1 to n follow the existing zones from
 * SmartBoxCache in order. zoneSelected is a parallel flag array that starts all true. Taps keep
 * row 0 equal to "every other row is selected". onRightClick encodes the flags and opens the
 * save-scene screen, and this screen finishes when that one answers with result 1016.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/wifi108/control/zone/selectZoneActivity")
public class SelectZoneActivity extends AbstractSimpleTitleActivity {

    RecyclerView mRvContent;
    AppCompatTextView mTvTip;

    /**
     * Index 0 is the all-zones flag and index i+1 matches existing zone i, so the length is the
     * zone count plus one.
     */
    private boolean[] zoneSelected;
    private BaseQuickAdapter<String, BaseViewHolder> zoneAdapter;
    private List<String> zoneNames;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_zone;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Built here because initData2 hands this list to the adapter.
        zoneNames = new ArrayList<>();
        zoneNames.add(getString(R.string.all_zone_1));
        for(ZoneBean zoneBean : SmartBoxCache.getInstance().getExistingZones()){
            zoneNames.add(zoneBean.getName(this));
        }
        // Every row starts selected, including the all-zones row.
        zoneSelected = new boolean[zoneNames.size()];
        for(int i = 0, size = zoneSelected.length; i < size; i++){
            zoneSelected[i] = true;
        }
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.next);
        setTitleRes(R.string.save_current_scene);
        mTvTip.setText(R.string.choose_save_zone);

        zoneAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select, zoneNames) {
            @Override
            protected void convert(BaseViewHolder helper, String zoneName) {
                // Hides the divider on the last row and draws the tick from the flag at the same
                // adapter position.
                helper.setText(R.id.tv_name, zoneName)
                        .setVisible(R.id.v_bottom_line,
                                helper.getAdapterPosition() != (zoneAdapter.getItemCount() - 1))
                        .setBackgroundRes(R.id.iv_tick, zoneSelected[helper.getAdapterPosition()]
                                ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
            }
        };
        zoneAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the all row toggles it and copies its new value to every zone.
            if(position == 0){
                zoneSelected[0] = !zoneSelected[0];
                for(int i = 1, size = zoneSelected.length; i < size; i++){
                    zoneSelected[i] = zoneSelected[0];
                }

            }else{
                // After one zone is toggled, the all flag becomes true only if every zone flag is
                // true, and the loop stops at the first false. With three zones all on, tapping
                // row 2 gives [false, true, false, true].
                zoneSelected[position] = !zoneSelected[position];
                zoneSelected[0] = true;
                for(int i = 1, size = zoneSelected.length; i < size; i++){
                    zoneSelected[0] = zoneSelected[i];
                    if(!zoneSelected[0]){
                        break;
                    }
                }
            }
            // Every row is refreshed because one tap can change the all row as well as the tapped
            // row.
            zoneAdapter.notifyItemRangeChanged(0, zoneAdapter.getItemCount());
        });

        zoneAdapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        // With change animations off, the full refresh redraws the ticks without a cross-fade.
        mRvContent.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // zoneBits[0] carries zones 0 to 7 and zoneBits[1] carries zones 8 to 15.
        byte[] zoneBits = encodeZoneBits(zoneSelected);
        RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/zone/selectSaveSceneActivity");
        builder.withByte("zone_low", zoneBits[0]);
        builder.withByte("zone_high", zoneBits[1]);
        builder.navigate(this, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the result code; 1016 from the save screen closes this screen too.
        if(1016 == resultCode){
            finish();
        }
    }

    // Zones 0-7 are set in the low byte, zones 8 and up in the high byte
    private byte[] encodeZoneBits(boolean[] zoneSelected) {
        byte[] value = new byte[2];
        // With all selected, every existing zone is set straight from the cache, and the other
        // flags are not read.
        if (zoneSelected[0]) {
            for (ZoneBean zoneBean : SmartBoxCache.getInstance().getExistingZones()) {
                if (zoneBean.getNum() >= 8) {
                    // Zone 9 sets bit 1 of the high byte and zone 3 sets bit 3 of the low byte, so
                    // zones 3 and 9 give a low byte of 0x08 and a high byte of 0x02.
                    value[1] = (byte) (value[1] | (1 << (zoneBean.getNum() - 8)));
                } else {
                    value[0] = (byte) (value[0] | (1 << zoneBean.getNum()));
                }
            }
        } else {
            // Reads the cache list again by index, so it must still have the order and size used
            // to build zoneSelected.
            for (int i = 0, size = zoneSelected.length - 1; i < size; i++) {
                if (zoneSelected[i + 1]) {
                    ZoneBean zoneBean = SmartBoxCache.getInstance().getExistingZones().get(i);
                    if (zoneBean.getNum() >= 8) {
                        value[1] = (byte) (value[1] | (1 << (zoneBean.getNum() - 8)));
                    } else {
                        value[0] = (byte) (value[0] | (1 << zoneBean.getNum()));
                    }
                }
            }
        }
        // If nothing is chosen, both bytes are zero.
        return value;
    }

}
