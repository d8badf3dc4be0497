/*
 * Extends a color with a stay time and a fade time, each held as zero-padded minute, second and
 * millisecond strings. The set*Time methods decode a hex string from the device, and the get*Time
 * methods encode the strings back into two bytes, low byte first. Bit 15 chooses the unit: set
 * means the low 15 bits count whole seconds, clear means they count 40 ms steps. clone copies the
 * color channels and all six time strings into a new object.
 */
package com.cyrafen.module.control.wifi_108.model.mode;

import com.cyrafen.module.control.wifi_108.model.ColorBean;

public class AdvanceModeColorBean extends ColorBean {
    private String stayMin = "00";
    private String staySec = "00";
    private String stayMs = "000";
    private String gradientMin = "00";
    private String gradientSec = "00";
    private String gradientMs = "000";

    public String getStayMin() {
        return stayMin;
    }

    public void setStayMin(String stayMin) {
        this.stayMin = stayMin;
    }

    public String getStaySec() {
        return staySec;
    }

    public void setStaySec(String staySec) {
        this.staySec = staySec;
    }

    public String getStayMs() {
        return stayMs;
    }

    public void setStayMs(String stayMs) {
        this.stayMs = stayMs;
    }

    public String getGradientMin() {
        return gradientMin;
    }

    public void setGradientMin(String gradientMin) {
        this.gradientMin = gradientMin;
    }

    public String getGradientSec() {
        return gradientSec;
    }

    public void setGradientSec(String gradientSec) {
        this.gradientSec = gradientSec;
    }

    public String getGradientMs() {
        return gradientMs;
    }

    public void setGradientMs(String gradientMs) {
        this.gradientMs = gradientMs;
    }

    @Override
    public Object clone() {
        AdvanceModeColorBean advanceModeColorBean = new AdvanceModeColorBean();
        advanceModeColorBean.setRed(red);
        advanceModeColorBean.setGreen(green);
        advanceModeColorBean.setBlue(blue);
        advanceModeColorBean.setW1(w1);
        advanceModeColorBean.setW2(w2);
        advanceModeColorBean.setBrt(brt);
        advanceModeColorBean.setStayMin(stayMin);
        advanceModeColorBean.setStaySec(staySec);
        advanceModeColorBean.setStayMs(stayMs);
        advanceModeColorBean.setGradientMin(gradientMin);
        advanceModeColorBean.setGradientSec(gradientSec);
        advanceModeColorBean.setGradientMs(gradientMs);
        return advanceModeColorBean;
    }

    /**
     * Example: "8078" has bit 15 set, leaving 120 s, which becomes "02", "00", "000"; "0019" is 25
     * steps of 40 ms = 1000 ms, which becomes "00", "01", "000". Integer.parseInt throws
     * NumberFormatException if the string is not hex.
     */
    public void setStayTime(String hexString) {
        int time = Integer.parseInt(hexString, 16);
        String min, sec, ms;
        if ((time & 0x8000) == 0x8000) {
            //转换秒钟
            time &= 0x7FFF;
            min = Integer.toString(time / 60);//获得分钟
            sec = Integer.toString(time % 60);//获得秒
            ms = "000";
        } else {
            //转换成毫秒
            time *= 40;
            min = "00";//获得分钟
            sec = Integer.toString(time / 1000);//获得秒
            ms = Integer.toString(time % 1000);//获得剩余的毫秒
        }
        stayMin = addZero(min, 2);
        staySec = addZero(sec, 2);
        stayMs = addZero(ms, 3);
    }

    /**
     * Decodes the fade time by the same rules as setStayTime; for example "8005" becomes "00",
     * "05", "000".
     */
    public void setGradientTime(String hexString) {
        int time = Integer.parseInt(hexString, 16);
        String min, sec, ms;
        if ((time & 0x8000) == 0x8000) {
            //转换秒钟
            time &= 0x7FFF;
            min = Integer.toString(time / 60);//获得分钟
            sec = Integer.toString(time % 60);//获得秒
            ms = "000";
        } else {
            //转换成毫秒
            time *= 40;
            min = "00";//获得分钟
            sec = Integer.toString(time / 1000);//获得秒
            ms = Integer.toString(time % 1000);//获得剩余的毫秒
        }
        gradientMin = addZero(min, 2);
        gradientSec = addZero(sec, 2);
        gradientMs = addZero(ms, 3);
    }

    /**
     * Adds zeros on the left up to length, so "7" with length 3 becomes "007"; a string already
     * that long or longer comes back unchanged.
     */
    public static String addZero(String str, int length) {
        StringBuilder stringBuilder = new StringBuilder(str);
        for (int i = str.length(); i < length; i++) {
            stringBuilder.insert(0, '0');
        }
        return stringBuilder.toString();
    }

    /**
     * With minutes above 0, milliseconds are dropped and whole seconds are sent with bit 15 set,
     * so "02":"00" gives 120 and the bytes {0x78, 0x80}. Otherwise the value is counted in 40 ms
     * steps and remainders are cut off, so 1 s 30 ms gives 1030 / 40 = 25, the bytes {0x19, 0x00},
     * which decodes back to 1000 ms. The fields start as zero strings, so a new step encodes to
     * {0, 0}.
     */
    public byte[] getStayTime() {
        byte[] bytes = new byte[2];
        if (Integer.parseInt(stayMin) > 0) {
            int time = Integer.parseInt(stayMin) * 60 + Integer.parseInt(staySec);
            bytes[0] = (byte) (time & 0xFF);
            bytes[1] = (byte) (((time >> 8) & 0xFF) | 0x80);
        } else {
            int time = (Integer.parseInt(staySec) * 1000 + Integer.parseInt(stayMs)) / 40;
            bytes[0] = (byte) (time & 0xFF);
            bytes[1] = (byte) ((time >> 8) & 0xFF);
        }
        return bytes;
    }

    /**
     * Encodes the fade time by the same rules as getStayTime, reading the gradient strings
     * instead.
     */
    public byte[] getGradientTime() {
        byte[] bytes = new byte[2];
        if (Integer.parseInt(gradientMin) > 0) {
            int time = Integer.parseInt(gradientMin) * 60 + Integer.parseInt(gradientSec);
            bytes[0] = (byte) (time & 0xFF);
            bytes[1] = (byte) (((time >> 8) & 0xFF) | 0x80);
        } else {
            int time = (Integer.parseInt(gradientSec) * 1000 + Integer.parseInt(gradientMs)) / 40;
            bytes[0] = (byte) (time & 0xFF);
            bytes[1] = (byte) ((time >> 8) & 0xFF);
        }
        return bytes;
    }
}
