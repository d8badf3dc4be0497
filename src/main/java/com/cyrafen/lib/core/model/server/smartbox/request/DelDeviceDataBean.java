/*
 * Holds the user code, device id and MAC address for a device deletion, set once in the
 * constructor.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * 用于删除device的请求bean
 */
public class DelDeviceDataBean {

    private String usercode;
    private String macAddress;
    private String deviceid;

    /**
     * Arguments come in the order code, id, mac.
     */
    public DelDeviceDataBean(String code, String id, String mac) {
        usercode = code;
        deviceid = id;
        macAddress = mac;
    }
}
