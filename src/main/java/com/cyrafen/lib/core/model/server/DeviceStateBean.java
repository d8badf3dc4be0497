/*
 * Data holder for a device state report: device id, operator and a type string, with ONLINE and
 * OFFLINE as the two type values named here.
 */
package com.cyrafen.lib.core.model.server;

public class DeviceStateBean {

    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";

    private int device_id;
    private int operator;
    private String type;

    public int getDevice_id() {
        return device_id;
    }

    public int getOperator() {
        return operator;
    }

    public String getType() {
        return type;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setType(String type) {
        this.type = type;
    }
}
