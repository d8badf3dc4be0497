/*
 * Holds one advanced mode: a zone type fixed at construction, a repeat count, and an ordered list
 * of timed color steps, with mode number and name kept by BaseModeBean. The copy constructor gives
 * a separate editable copy, and getDefaultName picks a name from one of two string arrays by zone
 * type, indexed by mode number.
 */
package com.cyrafen.module.control.wifi_108.model.mode;

import android.content.Context;

import com.cyrafen.lib.base.R;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseModeBean;

import java.util.ArrayList;
import java.util.List;

public class AdvanceModeBean extends BaseModeBean {
    public static final int NAME_MAX_LENGTH = 24;

    private int zoneType;
    private List<AdvanceModeColorBean> mColorDataList;
    public static final int TIME_MAX = 255;
    public static final int COLOR_COUNT = 8;

    private int times;

    /**
     * The step list starts empty; ModeListBean adds one default step to each mode it creates.
     */
    public AdvanceModeBean(int zoneType) {
        mColorDataList = new ArrayList<>();
        this.zoneType = zoneType;
    }

    /**
     * Each step is cloned into a new list, so editing the copy's steps or list leaves the source
     * unchanged; the name is copied as resolved text through the given context.
     */
    public AdvanceModeBean(Context context, AdvanceModeBean advanceModeBean) {
        this.zoneType = advanceModeBean.getZoneType();
        this.times = advanceModeBean.getTimes();
        this.setModeName(advanceModeBean.getModeName(context));
        this.setModeNum(advanceModeBean.getModeNum());
        mColorDataList = new ArrayList<>();
        for (AdvanceModeColorBean advanceModeColorBean : advanceModeBean.getColorDataList()) {
            mColorDataList.add((AdvanceModeColorBean) advanceModeColorBean.clone());
        }
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getZoneType() {
        return zoneType;
    }

    /**
     * Returns the live list, so changes made by callers go straight into this mode.
     */
    public List<AdvanceModeColorBean> getColorDataList() {
        return mColorDataList;
    }

    public void setColorDataList(List<AdvanceModeColorBean> colorDataList) {
        mColorDataList = colorDataList;
    }

    @Override
    public String getDefaultName(Context context) {
        switch (zoneType) {
            // dim and CT zones
            case 1:
            case 2:
                // getModeNum() is used directly as the array index, so it must be below the array
                // length; ModeListBean numbers these modes 0 to 3.
                return context.getResources().getStringArray(R.array.advance_mode_ct_dim_default_name)[getModeNum()];
            default:
                return context.getResources().getStringArray(R.array.advance_mode_default_name)[getModeNum()];
        }
    }
}
