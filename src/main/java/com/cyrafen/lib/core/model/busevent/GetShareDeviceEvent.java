/*
 * Event object carrying one int device id, fixed when built and readable only through its getter.
 */
package com.cyrafen.lib.core.model.busevent;

/**
 * 共享设备已经获取后的操作
 */

public class GetShareDeviceEvent {

    private int deviceId;

    public GetShareDeviceEvent(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
