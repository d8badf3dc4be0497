/*
 * Models one controllable zone: its 0-based number, name, light type, on/off and brightness-state
 * settings, a color bean, screen position and a remote id. Static helpers map a type to a string
 * resource and a zone number to a two-byte bitmap. The constructor resets the color bean. reset
 * also clears the position and the color-setting flag, but keeps the name, type, number and on
 * state.
 */
package com.cyrafen.module.control.wifi_108.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyrafen.lib.base.R;
import com.cyrafen.module.control.wifi_108.model.datainterface.IDeviceType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Zone 中最小可控制单元bean类
 */

public class ZoneBean implements IDeviceType {

    public static final int ZONE_COUNT_MAX = 16;
    public static final int NAME_MAX_LENGTH = 12;

    private int num;
    private String name;
    private boolean isOn;
    private int onOffState;
    private int type;
    private ColorBean mColorBean;
    private boolean isExist;
    private float positionX;
    private float positionY;
    /**
     * Stays -1 until setRemoteId stores a value.
     */
    private long remoteId = -1;
    private boolean isColorSetting = false;
    private int dimmingValue;

    public ZoneBean() {
        mColorBean = new ColorBean();
        mColorBean.reset();
    }

    /**
     * Returns a string resource id rather than text; NONE, ALL and any unknown type fall back to
     * R.string.none.
     */
    public static int getTypeString(int type) {
        int resId = R.string.none;
        switch (type) {
            case ZoneType.DIM:
                resId = R.string.dim;
                break;
            case ZoneType.CT:
                resId = R.string.ct;
                break;
            case ZoneType.RGB:
                resId = R.string.rgb;
                break;
            case ZoneType.RGBW:
                resId = R.string.rgbw;
                break;
            case ZoneType.RGBWY:
                resId = R.string.rgbwy;
                break;
        }
        return resId;
    }

    public static byte[] getZoneByte(int zoneNum) {
        // Uses the same layout as one group's pair in Groups.getGroupsData: zone 10 sets bit 2 of
        // data[1], giving 0x04, and zone 3 gives data[0] = 0x08.
        byte[] data = new byte[2];
        if (zoneNum >= 8) {
            data[1] |= (1 << (zoneNum - 8));
        } else {
            data[0] |= (1 << zoneNum);
        }
        return data;
    }

    public void clearPosition() {
        // Both axes use -100 as the cleared position.
        positionY = -100;
        positionX = -100;
    }

    public ColorBean getColorBean() {
        return mColorBean;
    }

    public int getDimmingValue() {
        return dimmingValue;
    }

    public int getDisplayNum() {
        // Zones are numbered from 0 internally and from 1 for display.
        return num + 1;
    }

    @Override
    public String getManufacturerName() {
        // A fixed string, the same for every zone.
        return "CYRAFEN";
    }

    public String getName(Context context) {
        // Locale.US keeps the number in ASCII digits whatever the device language; zone 0 shows as
        // the zone label followed by 1.
        return TextUtils.isEmpty(name) ? String.format(Locale.US, "%s%d", context.getString(R.string.zone), num+1) : name;
    }

    public int getNum() {
        return num;
    }

    public int getOnOffState() {
        return onOffState;
    }

    public String getOnOffStateString(Context context) {
        int resId;
        switch (onOffState) {
            case ZoneOnOffState.BRT_100:
                resId = R.string.brt_100;
                break;
            case ZoneOnOffState.BRT_REMEMBER:
                resId = R.string.brt_remember;
                break;
            case ZoneOnOffState.BRT_0:
                resId = R.string.brt_0;
                break;
            case ZoneOnOffState.BRT_DIY:
                resId = R.string.brt_diy;
                break;
            default:
                // NONE or any unlisted state yields an empty string instead of looking up a
                // resource.
                return "";
        }
        return context.getString(resId);
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public long getRemoteId() {
        return remoteId;
    }

    @Override
    public int getSmartType() {
        // Always 1 for zones.
        return 1;
    }

    public int getType() {
        return type;
    }

    public boolean isColorSetting() {
        return isColorSetting;
    }

    public boolean isExist() {
        return isExist;
    }

    public boolean isOn() {
        return isOn;
    }

    public void reset() {
        mColorBean.reset();
        clearPosition();
        isColorSetting = false;
    }

    public void setColorSetting(boolean colorSetting) {
        isColorSetting = colorSetting;
    }

    public void setDimmingValue(int dimmingValue) {
        this.dimmingValue = dimmingValue;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public void setOnOffState(int onOffState) {
        this.onOffState = onOffState;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ZoneType {
        /**
         * DIM through RGBW are single bits and ALL, 0x0f, is their union; RGBWY, 0x09, is not a
         * single bit and equals DIM | RGBW.
         */
        int NONE = 0x00;
        int DIM = 0x01;
        int CT = 0x02;
        int RGB = 0x04;
        int RGBW = 0x08;
        int RGBWY = 0x09;
        int ALL = 0x0f;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ZoneOnOffState {
        /**
         * Brightness-behaviour codes that getOnOffStateString maps to labels.
         */
        int NONE = 0x00;
        int BRT_100 = 0x01;
        int BRT_REMEMBER = 0x02;
        int BRT_0 = 0x03;
        int BRT_DIY = 0x04;
    }

}
