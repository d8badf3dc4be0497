/*
 * Bus event carrying a connect result code, an optional message and, set fluently, the device;
 * HomePresenter treats code 100 as success.
 */
package com.cyrafen.module.control.adapter;

import com.cyrafen.lib.core.model.local.DeviceBean;

public class GoResultEvent {
    private int code;
    private String message;
    private DeviceBean device;

    public GoResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public GoResultEvent setDevice(DeviceBean device) {
        this.device = device;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
