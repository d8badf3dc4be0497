package com.cyrafen.module.control.wifi_108.model;

/**
 * Zone record kept as the device data of a zone's sub-device on the smart box cloud: the zone
 * number and type, read back to match a cloud device to its zone.
 */
public class SmartBoxZoneBean {
    private int index;
    private int type;

    public SmartBoxZoneBean(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }
}
