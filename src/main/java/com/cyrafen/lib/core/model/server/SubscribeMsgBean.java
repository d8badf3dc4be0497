/*
 * Data holder for a subscription notice: the admin's id and name, a device id and a sub flag.
 */
package com.cyrafen.lib.core.model.server;

/**
 * 订阅后通知其他用户的消息结构体
 */

public class SubscribeMsgBean {
    /**
     * 0取消订阅 1订阅
     */
    public static final int UNSUBSCRIBE = 0;
    /**
     * sub holds UNSUBSCRIBE (0) or SUBSCRIBE (1); a freshly built bean has sub 0, which reads as
     * UNSUBSCRIBE until set.
     */
    public static final int SUBSCRIBE = 1;

    private int admin_id;
    private String admin_name;
    private int device_id;
    private int sub;

    public int getAdmin_id() {
        return admin_id;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public int getDevice_id() {
        return device_id;
    }

    public int getSub() {
        return sub;
    }

    public void setAdmin_id(int admin_id) {
        this.admin_id = admin_id;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }
}
