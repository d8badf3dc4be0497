/*
 * Builds the default mode set for one zone type. Every zone type gets four advanced modes; zone
 * types 1 (dim) and 2 (CT) then get six brightness or color-temperature presets, and any other
 * type gets twelve general modes plus six RGB presets read from a color resource. For types 1 and
 * 2 the general mode list is never created, so its getter returns null. getModePlayBit packs
 * per-mode play flags into a two-byte bitmask.
 */
package com.cyrafen.module.control.wifi_108.model.mode;

import android.graphics.Color;

import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.lib.base.R;

import java.util.ArrayList;
import java.util.List;

public class ModeListBean {
    public static final int GENERAL_MODE_COUNT_MAX = 12;
    public static final int ADVANCE_MODE_COUNT_MAX = 4;
    public static final int STATIC_COLOR_MAX = 6;

    private List<AdvanceModeBean> mAdvanceModeBeanList;
    private List<GeneralModeBean> mGeneralModeBeanList;
    private List<StaticColorBean> mStaticColorBeanList;
    private int allPlayTimes;

    /**
     * Presets are read down the same index in CT_C_ARRAY, CT_W_ARRAY and CT_BRT_ARRAY; for example
     * preset 3 stores 135 in red, 120 in green and brightness 204.
     */
    private static final int[] CT_C_ARRAY = new int[]{
            0X00,
            80,
            120,
            135,
            225,
            0XFF,
    };

    private static final int[] CT_W_ARRAY = new int[]{
            0XFF,
            175,
            135,
            120,
            30,
            0XFF,
    };
    private static final int[] CT_BRT_ARRAY = new int[]{
            0XFF,
            0XFF,
            0XFF,
            204,
            178,
            5,
    };

    /**
     * Only brightness is set for dim presets, from full 0xFF at index 0 down to 13 at index 5.
     */
    private static final int[] DIM_BRT_ARRAY = new int[]{
            0XFF,
            127,
            100,
            80,
            50,
            13,
    };

    public ModeListBean(int zoneType) {
        createAdvanceModeList(zoneType);
        switch (zoneType) {
            // dim zone
            case 1:
                createDimStaticColorList();
                break;
            // CT zone
            case 2:
                createCtStaticColorList();
                break;
            default:
                createGeneralModeList();
                createRgbStaticColorList(zoneType);
                break;
        }
    }

    /**
     * Each mode's number equals its list index, and each gets one default color step, so no new
     * step list is empty.
     */
    private void createAdvanceModeList(int zoneType) {
        mAdvanceModeBeanList = new ArrayList<>();
        for (int i = 0; i < ADVANCE_MODE_COUNT_MAX; i++) {
            mAdvanceModeBeanList.add(new AdvanceModeBean(zoneType));
            mAdvanceModeBeanList.get(i).setModeNum(i);
            mAdvanceModeBeanList.get(i).getColorDataList().add(new AdvanceModeColorBean());
        }
    }

    private void createGeneralModeList() {
        mGeneralModeBeanList = new ArrayList<>();
        for (int i = 0; i < GENERAL_MODE_COUNT_MAX; i++) {
            mGeneralModeBeanList.add(new GeneralModeBean());
            mGeneralModeBeanList.get(i).setModeNum(i);
            mGeneralModeBeanList.get(i).getColorList().add(GeneralModeBean.DEFAULT_COLOR);
        }
    }

    private void createRgbStaticColorList(int zoneType) {
        mStaticColorBeanList = new ArrayList<>();
        // The resource array needs at least STATIC_COLOR_MAX entries; Color.red/green/blue take
        // the channels out of each ARGB int, and alpha is not kept.
        int[] colors = ActivityUtils.getApp().getResources().getIntArray(R.array.default_color);
        for (int i = 0; i < STATIC_COLOR_MAX; i++) {
            StaticColorBean staticColorBean = new StaticColorBean(i, zoneType);
            staticColorBean.getColorBean().setRed(Color.red(colors[i]));
            staticColorBean.getColorBean().setGreen(Color.green(colors[i]));
            staticColorBean.getColorBean().setBlue(Color.blue(colors[i]));
            mStaticColorBeanList.add(staticColorBean);
        }
    }

    private void createCtStaticColorList() {
        mStaticColorBeanList = new ArrayList<>();
        for (int i = 0; i < STATIC_COLOR_MAX; i++) {
            StaticColorBean staticColorBean = new StaticColorBean(i, 2);
            staticColorBean.getColorBean().setRed(CT_C_ARRAY[i]);
            staticColorBean.getColorBean().setGreen(CT_W_ARRAY[i]);
            staticColorBean.getColorBean().setBrt(CT_BRT_ARRAY[i]);
            mStaticColorBeanList.add(staticColorBean);
        }
    }

    private void createDimStaticColorList() {
        mStaticColorBeanList = new ArrayList<>();
        for (int i = 0; i < STATIC_COLOR_MAX; i++) {
            StaticColorBean staticColorBean = new StaticColorBean(i, 1);
            staticColorBean.getColorBean().setBrt(DIM_BRT_ARRAY[i]);
            mStaticColorBeanList.add(staticColorBean);
        }
    }

    public List<AdvanceModeBean> getAdvanceModeBeanList() {
        return mAdvanceModeBeanList;
    }

    public List<GeneralModeBean> getGeneralModeBeanList() {
        return mGeneralModeBeanList;
    }

    public List<StaticColorBean> getStaticColorBeanList() {
        return mStaticColorBeanList;
    }

    public int getAllPlayTimes() {
        return allPlayTimes;
    }

    /**
     * Unlike the other setters, the name is singular while the getter and field are plural.
     */
    public void setAllPlayTime(int allPlayTimes) {
        this.allPlayTimes = allPlayTimes;
    }

    /**
     * Flag i sets bit i of byte 0 for indexes 0 to 7 and bit i - 8 of byte 1 for indexes 8 to 15;
     * for example {true, false, true} gives {0x05, 0x00}. An empty array gives two zero bytes.
     */
    public static byte[] getModePlayBit(boolean[] advancePlay) {
        byte[] modePlayBit = new byte[2];
        for (int i = 0, len = advancePlay.length; i < len; i++) {
            if (advancePlay[i]) {
                if (i >= 8) {
                    modePlayBit[1] |= (0x01 << (i - 8));
                } else {
                    modePlayBit[0] |= (0x01 << i);
                }
            }
        }
        return modePlayBit;
    }
}
