/*
 * Holds one timer: time of day, scene number, slot number, repeat mask, an app id and an on flag.
 * Static helpers render the repeat mask and the time as text. clone builds a fresh bean and copies
 * each of the seven fields through the setters.
 */
package com.cyrafen.module.control.wifi_108.model;

import android.content.Context;

import com.cyrafen.lib.base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TimingBean {

    /**
     * Bits 0 to 6 all set, one bit per weekday starting from Monday.
     */
    public static final int EVERY_DAY = 0x7f;
    /**
     * Bit 7, which getRepeatTimeInfo shows as the only-once label.
     */
    public static final int ONCE_TIME = 0x80;
    public static final int TIMING_COUNT_MAX = 16;

    private int hour;
    private int min;
    private int sceneNum;
    /**
     * Starts as 0xff until setNum assigns a slot.
     */
    private int num = 0xff;
    private int repeatTime;
    private String appId;
    private boolean isOn;

    public static String getRepeatTimeInfo(Context context, int repeatTime) {
        // Only the exact value 0x7f gets the every-day text; 0xff, which also has the once bit
        // set, falls through and lists all eight labels.
        if (EVERY_DAY == repeatTime) {
            return context.getString(R.string.every_day);
        }
        final StringBuilder sb = new StringBuilder();
        // Bits 0 to 7 are tested in order and their labels joined with '.', so 0x05 gives Monday
        // then Wednesday; higher bits are ignored, and 0 returns an empty string.
        for (int i = 0; i < 8; i++) {
            if (((1 << i) & repeatTime) > 0) {
                if (sb.length() != 0) sb.append('.');
                int resId = 0;
                switch (i) {
                    case 0:
                        resId = R.string.mon;
                        break;
                    case 1:
                        resId = R.string.tue;
                        break;
                    case 2:
                        resId = R.string.wed;
                        break;
                    case 3:
                        resId = R.string.thur;
                        break;
                    case 4:
                        resId = R.string.fri;
                        break;
                    case 5:
                        resId = R.string.sat;
                        break;
                    case 6:
                        resId = R.string.sun;
                        break;
                    case 7:
                        resId = R.string.only_once;
                        break;
                }
                sb.append(context.getString(resId));
            }
        }
        return sb.toString();
    }

    public static String getTimingTimeString(int hour, int min) {
        StringBuilder sb = new StringBuilder();
        // Pads single digits with a leading zero, so hour 7 and minute 5 give "07:05".
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour).append(':');
        if (min < 10) {
            sb.append('0');
        }
        sb.append(min);
        return sb.toString();
    }

    @Override
    public Object clone() {
        TimingBean bean = new TimingBean();
        bean.setNum(num);
        bean.setMin(min);
        bean.setHour(hour);
        bean.setRepeatTime(repeatTime);
        bean.setSceneNum(sceneNum);
        bean.setAppId(appId);
        bean.setOn(isOn);
        return bean;
    }

    public String getAppId() {
        return appId;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public int getNum() {
        return num;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public int getSceneNum() {
        return sceneNum;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public void setSceneNum(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TimingState {
        int INVALID = 0x0d;
        int NO_TIMING = 0x0e;
        int VALID = 0x0f;
    }
}
