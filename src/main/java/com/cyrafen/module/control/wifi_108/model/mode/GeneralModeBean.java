/*
 * Holds one general lighting mode: up to eight colors as int values, a speed, brightness, two
 * white channels, a pattern type and a fill-all-points flag, with mode number and name kept by
 * BaseModeBean. New instances get speed 4, brightness 0xFF, whites 0, the smooth pattern and an
 * empty color list. getDefaultName picks a name from a string array by mode number.
 */
package com.cyrafen.module.control.wifi_108.model.mode;

import android.content.Context;

import com.cyrafen.lib.base.R;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseModeBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GeneralModeBean extends BaseModeBean {
    public static final int NAME_MAX_LENGTH = 24;

    /**
     * Same value as Android's opaque black as an ARGB int; ModeListBean puts it in the color list
     * of each new general mode.
     */
    public static final int DEFAULT_COLOR = 0xFF000000;

    public static final int SPEED_MIN = 1;
    public static final int SPEED_MAX = 8;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PatternType {
        int JUMP = 0x01, SMOOTH = 0x02, FLASH = 0x03, FADE = 0x04;
    }

    private int speed = 4;
    private int brt = 0xFF;
    private int w1 = 0x00;
    private int w2 = 0x00;
    //模式类型，取值见 PatternType
    private int modeType = PatternType.SMOOTH;

    public static final int COLOR_LIST_COUNT = 8;

    //共8组颜色数据
    private List<Integer> mColorList;
    //充满全部灯点
    private boolean isFull;

    /**
     * The color list starts empty, so a caller building a mode must add at least one color, as
     * ModeListBean does.
     */
    public GeneralModeBean() {
        mColorList = new ArrayList<>();
    }

    /**
     * Returns the live list, so changes made by callers go straight into this mode.
     */
    public List<Integer> getColorList() {
        return mColorList;
    }

    public void setColorList(List<Integer> colorList) {
        mColorList = colorList;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getBrt() {
        return brt;
    }

    public void setBrt(int brt) {
        this.brt = brt;
    }

    public int getW1() {
        return w1;
    }

    public void setW1(int w1) {
        this.w1 = w1;
    }

    public int getW2() {
        return w2;
    }

    public void setW2(int w2) {
        this.w2 = w2;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    @Override
    public String getDefaultName(Context context) {
        // The mode number is the array index, so the array needs an entry for each number in use;
        // ModeListBean numbers general modes 0 to 11.
        return context.getResources().getStringArray(R.array.general_mode_default_name)[getModeNum()];
    }
}
