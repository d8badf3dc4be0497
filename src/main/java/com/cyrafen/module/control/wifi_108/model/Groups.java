/*
 * Holds sixteen group entries numbered 0 to 15 and packs their zone membership into a 32-byte
 * bitmap. The constructor fills the list once. getGroupBeanList hands out the live list, and
 * clearNum and setAllOff reset every entry in place. getGroupsData is static and works on whatever
 * list it is given, so it can combine stored zones with an unsaved selection for one group.
 */
package com.cyrafen.module.control.wifi_108.model;

import java.util.ArrayList;
import java.util.List;

public class Groups {

    private List<GroupBean> mGroupBeanList = new ArrayList<>();

    public Groups() {
        for (int i = 0; i < 16; i++) {
            final GroupBean groupBean = new GroupBean();
            groupBean.setGroupNum(i);
            mGroupBeanList.add(groupBean);
        }
    }

    /**
     * Two bytes per group, one bit per zone; the selected group takes its zones from selectZones.
     */
    public static byte[] getGroupsData(List<GroupBean> mGroupBeanList, int selectGroupNum, List<Integer> selectZones) {
        // Bytes 2i and 2i+1 belong to group i: zones 0 to 7 set bits in the first byte and zones 8
        // to 15 in the second, so zone 9 in group 3 sets bit 1 of data[7], giving 0x02.
        byte[] data = new byte[32];
        for (int i = 0; i < 16; i++) {
            // The selected group's stored zones are ignored and replaced by selectZones; an empty
            // selectZones leaves both of its bytes zero.
            if (selectGroupNum == i) {
                for (Integer integer : selectZones) {
                    if (integer < 8) {
                        data[i * 2] |= (1 << integer);
                    } else {
                        data[i * 2 + 1] |= (1 << (integer - 8));
                    }
                }
            } else {
                // The list must hold at least sixteen entries, because every index other than
                // selectGroupNum is read here.
                final List<Integer> zoneNum = mGroupBeanList.get(i).getZoneNum();
                for (Integer integer : zoneNum) {
                    if (integer < 8) {
                        data[i * 2] |= (1 << integer);
                    } else {
                        data[i * 2 + 1] |= (1 << (integer - 8));
                    }
                }
            }
        }
        return data;
    }

    public List<GroupBean> getGroupBeanList() {
        return mGroupBeanList;
    }

    public void clearNum() {
        for (GroupBean mGroupBean : mGroupBeanList) {
            mGroupBean.getZoneNum().clear();
        }
    }

    public void setAllOff() {
        for (GroupBean bean : mGroupBeanList) {
            bean.setOn(false);
        }
    }
}
