/*
 * Event object carrying a single mac string, fixed at construction and exposed through a getter
 * with no setter.
 */
package com.cyrafen.lib.core.model.busevent;

public class DeviceStateChangeEvent {
    private String mac;

    public DeviceStateChangeEvent(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
