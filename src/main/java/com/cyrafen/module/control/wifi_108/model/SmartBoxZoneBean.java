package com.cyrafen.module.control.wifi_108.model;

/**
 * The zone a smart-box cloud device stands for: its zone number and lamp type, kept as the
 * device's JSON text.
 */
public class SmartBoxZoneBean {

    /**
     * index is the zone number and type the lamp type; there are no setters, so both stay as
     * constructed.
     */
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
