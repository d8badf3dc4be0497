/*
 * Holds a group's number, name, on state and list of zone numbers. It can also check whether a
 * selection of zones differs from the group's zones.
 */
package com.cyrafen.module.control.wifi_108.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyrafen.lib.base.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupBean {
    public static final int GROUP_COUNT_MAX = 16;
    public static final int NAME_MAX_LENGTH = 12;
    private int groupNum;
    private String name;
    private boolean isOn;
    private List<Integer> zoneNum;

    public GroupBean() {
        zoneNum = new ArrayList<>();
    }

    /**
     * Reports a difference when the sizes differ or when a selected zone is missing from the
     * group. Order does not matter, so [2, 1] against [1, 2] gives false.
     */
    public boolean diff(List<Integer> selectedZoneNumList) {
        if (selectedZoneNumList.size() != zoneNum.size()) {
            return true;
        }
        for (Integer integer : selectedZoneNumList) {
            if (!zoneNum.contains(integer)) {
                return true;
            }
        }
        return false;
    }

    public int getGroupNum() {
        return groupNum;
    }

    /**
     * A null or empty name falls back to the group string followed by the group number plus one,
     * so group 0 shows as that string followed by 1.
     */
    public String getName(Context context) {
        return !TextUtils.isEmpty(name) ? name : String.format(Locale.US, "%s%d", context.getString(R.string.group), this.groupNum + 1);
    }

    /**
     * Returns the live list that setZoneNum refills.
     */
    public List<Integer> getZoneNum() {
        return zoneNum;
    }

    public boolean isOn() {
        return this.isOn;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOn(boolean on) {
        this.isOn = on;
    }

    /**
     * Copies the values into the existing list rather than keeping the list that is passed in.
     */
    public void setZoneNum(List<Integer> lightNumList) {
        zoneNum.clear();
        this.zoneNum.addAll(lightNumList);
    }
}
