/*
 * Carries a device's new name and data for an update, keyed by user code and device id.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * 更新设备信息的请求bean
 */

public class UpdateDeviceInfoDataBean {

    private String usercode;
    private String deviceid;
    /**
     * devicemac and devicesn keep the same literal defaults as AddDeviceDataBean and cannot be
     * changed in this class.
     */
    private String devicemac = "irDeviceMac";
    private String devicename;
    private String devicesn = "1";
    private String device_data;

    public UpdateDeviceInfoDataBean(String usercode,String deviceid,String name,String data){
        this.usercode = usercode;
        this.deviceid = deviceid;
        devicename = name;
        device_data = data;
    }
}
