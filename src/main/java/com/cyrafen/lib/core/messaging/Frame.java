/*
 * A mutable holder for one decoded incoming frame. A DeviceStore builds it, MessageManager then
 * sets the rule name and device id, and ReceiveQueue matches it to waiting messages by device id
 * and message id.
 */
package com.cyrafen.lib.core.messaging;

public class Frame {

    private byte type;
    private int msgId;
    private String deviceId;
    private String ruleName;
    private String owner;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public int getMsgId() {
        return msgId;
    }
}
