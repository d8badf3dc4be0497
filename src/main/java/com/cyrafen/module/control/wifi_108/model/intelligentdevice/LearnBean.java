/*
 * Pairs a device id with an integer learn state through plain getters and setters; nothing here
 * checks or interprets either value.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

public class LearnBean {
    private String deviceId;
    private int learnState;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getLearnState() {
        return learnState;
    }

    public void setLearnState(int learnState) {
        this.learnState = learnState;
    }
}
