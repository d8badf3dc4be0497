/*
 * Builds sixteen zones numbered 0 to 15, each starting as a DIM zone marked as not existing, and
 * exposes the live list for callers to edit.
 */
package com.cyrafen.module.control.wifi_108.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone 集合model
 */

public class Zones {

    private List<ZoneBean> mZoneBeanList = new ArrayList<>();

    public Zones() {
        for (int i = 0; i < ZoneBean.ZONE_COUNT_MAX; i++) {
            final ZoneBean zoneBean = new ZoneBean();
            zoneBean.setNum(i);
            zoneBean.setType(ZoneBean.ZoneType.DIM);
            zoneBean.setExist(false);
            mZoneBeanList.add(zoneBean);
        }
    }

    public List<ZoneBean> getZoneBeanList() {
        return mZoneBeanList;
    }
}
