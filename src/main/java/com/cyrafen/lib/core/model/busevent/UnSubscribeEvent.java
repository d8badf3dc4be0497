/*
 * Event holding one DeviceBean given to the constructor and returned as the same reference by its
 * only accessor.
 */
package com.cyrafen.lib.core.model.busevent;

import com.cyrafen.lib.core.model.local.DeviceBean;

/**
 * 取消订阅一个设备
 */

public class UnSubscribeEvent {
    private DeviceBean deviceBean;

    public UnSubscribeEvent(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }
}
