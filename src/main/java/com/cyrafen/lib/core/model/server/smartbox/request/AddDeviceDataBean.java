/*
 * Carries the fields sent when adding a device; declaration defaults hold unless a setter replaces
 * them, and the remaining fields start null.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * 添加设备时上传给服务器的数据bean
 */
public class AddDeviceDataBean {

    /**
     * Starts as an empty string, not null, until setProductid assigns a value.
     */
    private String productid = "";
    private String mac_address;
    private String usercode;
    private String device_data;
    private String devicesn = "1";
    private String CodeLibrary;
    private String macname;
    private String versionnumber = "1.0";
    private String devicename;
    /**
     * Defaults to the literal irDeviceMac, the same default UpdateDeviceInfoDataBean uses.
     */
    private String devicemac = "irDeviceMac";
    private String deviceId = "";

    private String ir_id;



    /**
     * getDeviceId is the only getter, so the other fields can be written but not read back through
     * this class.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Writes the CodeLibrary field even though the setter name differs from the field name.
     */
    public void setCode_library(String code){
        CodeLibrary = code;
    }

    public void setDeviceId(String id){
        deviceId = id;
    }

    public void setDevice_data(String data) {
        device_data = data;
    }

    public void setDevice_name(String name) {
        devicename = name;
    }

    public void setDevicemac(String mac) {
        devicemac = mac;
    }

    public void setIr_id(String ir_id){
        this.ir_id = ir_id;
    }

    public void setMac_address(String address) {
        mac_address = address;
    }

    public void setMacname(String name) {
        macname = name;
    }

    public void setProductid(String str) {
        productid = str;
    }

    public void setUsercode(String code) {
        usercode = code;
    }

    public void setVersionnumber(String number) {
        versionnumber = number;
    }
}
