/*
 * Holds the parameters for adding a gateway, all fixed in the constructor because the class has no
 * setters or getters.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * 添加网关请求时的参数bean
 */

public class AddGatewayDataBean {
    private String usercode;

    private String devicemac;

    private String devicename;

    private String devicesn;

    private String param;
    /**
     * @param _usercode     用户的账号
     * @param _devicemac    设备mac
     * @param _devicename   设备名
     */
    public AddGatewayDataBean(String _usercode, String _devicemac, String _devicename) {
        // The serial number is always 1, whatever the caller passes.
        devicesn = "1";
        usercode = _usercode;
        devicemac = _devicemac;
        devicename = _devicename;
    }
}
