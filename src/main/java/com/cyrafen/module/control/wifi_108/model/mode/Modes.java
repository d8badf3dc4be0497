/*
 * Builds the five default mode sets, one ModeListBean per zone type, in a list whose indexes are
 * the *_MODE_POSITION constants. All the defaults are created eagerly in the constructor, and
 * callers reach a set by indexing the returned list with one of those constants.
 */
package com.cyrafen.module.control.wifi_108.model.mode;

import java.util.ArrayList;
import java.util.List;

public class Modes {
    public static final int RGB_MODE_POSITION = 0;
    public static final int RGBW_MODE_POSITION = 1;
    public static final int RGBWY_MODE_POSITION = 2;
    public static final int DIM_MODE_POSITION = 3;
    public static final int CT_MODE_POSITION = 4;

    private List<ModeListBean> mModeListBeanList;

    public Modes() {
        mModeListBeanList = new ArrayList<>();
        // zone types in the order of the *_MODE_POSITION constants
        mModeListBeanList.add(new ModeListBean(4));
        mModeListBeanList.add(new ModeListBean(8));
        mModeListBeanList.add(new ModeListBean(9));
        // Positions 3 and 4 use zone types 1 and 2, for which ModeListBean creates no general
        // modes, so their general mode list is null.
        mModeListBeanList.add(new ModeListBean(1));
        mModeListBeanList.add(new ModeListBean(2));
    }

    public List<ModeListBean> getModeListBeanList() {
        return mModeListBeanList;
    }
}
