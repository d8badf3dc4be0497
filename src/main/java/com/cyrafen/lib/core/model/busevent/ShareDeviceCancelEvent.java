/*
 * Event wrapping one DeviceBean passed at construction; the getter returns that same reference,
 * with no copy or null check.
 */
package com.cyrafen.lib.core.model.busevent;

import com.cyrafen.lib.core.model.local.DeviceBean;

public class ShareDeviceCancelEvent {

    private DeviceBean mDeviceBean;

    public ShareDeviceCancelEvent(DeviceBean mDeviceBean) {
        this.mDeviceBean = mDeviceBean;
    }

    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }
}
