/*
 * Carries a group position plus two flags marking a name change and a zone change. Only the
 * position is set in the constructor; the flags start false and must be set through the setters
 * before a receiver reads them.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

public class GroupSettingEvent {
    private int position;
    private boolean isChangeName;
    private boolean isChangeZoneNum;

    public GroupSettingEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChangeName() {
        return isChangeName;
    }

    public boolean isChangeZoneNum() {
        return isChangeZoneNum;
    }

    public void setChangeName(boolean changeName) {
        isChangeName = changeName;
    }

    public void setChangeZoneNum(boolean changeZoneNum) {
        isChangeZoneNum = changeZoneNum;
    }
}
