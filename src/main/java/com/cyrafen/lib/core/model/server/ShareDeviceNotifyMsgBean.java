/*
 * Data holder for a share notification: an invite code, a device id and a type code from 0 to 3
 * naming the share step. Its accessors use camelCase names while the fields stay snake_case.
 */
package com.cyrafen.lib.core.model.server;

public class ShareDeviceNotifyMsgBean {

    public static final int TYPE_SHARE_REQUEST = 0;//分享者请求分享通知消息
    public static final int TYPE_ACCEPT_REQUEST = 1;//接收者接受分享通知消息
    public static final int TYPE_DENY_REQUEST = 2;//接收者拒绝分享通知消息
    public static final int TYPE_CANCEL_REQUEST = 3;//分享者取消分享通知消息

    private String invite_code;
    private int device_id;
    private int type;

    public int getDeviceId() {
        return device_id;
    }

    public String getInviteCode() {
        return invite_code;
    }

    public int getType() {
        return type;
    }

    public void setDeviceId(int device_id) {
        this.device_id = device_id;
    }

    public void setInviteCode(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Log output is labeled ShareDeviceNotifyMsgVo rather than with this class's name.
     */
    @Override
    public String toString() {
        return "ShareDeviceNotifyMsgVo{" +
                "invite_code='" + invite_code + '\'' +
                ", device_id=" + device_id +
                ", type=" + type +
                '}';
    }
}
