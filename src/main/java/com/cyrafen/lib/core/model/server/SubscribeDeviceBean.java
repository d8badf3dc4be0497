package com.cyrafen.lib.core.model.server;

/**
 * One device of the user's subscribed-device list (v2/user/{uid}/subscribe/devices). source 2
 * marks a device received through a share.
 */
public class SubscribeDeviceBean {
    /**
     * Nothing here assigns these fields; they carry the response body's snake_case key names, and
     * the getters follow them.
     */
    private int id;
    private String mac;
    private String product_id;
    private int access_key;
    private int mcu_version;
    /**
     * Only 2 has a meaning in this class, a shared device; other values are not told apart.
     */
    private int source;
    private boolean is_online;

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getAccess_key() {
        return access_key;
    }

    public int getMcu_version() {
        return mcu_version;
    }

    public int getSource() {
        return source;
    }

    public boolean isIs_online() {
        return is_online;
    }
}
