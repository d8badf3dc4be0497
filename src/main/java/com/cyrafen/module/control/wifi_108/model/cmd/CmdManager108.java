/*
 * Each static method builds one command frame and returns its bytes. It makes a Cmd108 from a type
 * value, a command code and a declared data length, optionally sets two zone bytes, fills data
 * positions counted from 1 with setDataUnit, and ends with getCmd(). The type value is 0x0f for
 * most controller-wide commands and a device or zone type for lighting ones. Nothing is kept
 * between calls, so the builders can be called in any order. Text is GB2312-encoded and
 * zero-padded to fixed widths, and hex strings are cut into two-character pairs and parsed as
 * base-16 bytes.
 */
package com.cyrafen.module.control.wifi_108.model.cmd;

import android.content.Context;
import android.graphics.Color;

import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.TimingBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensorTriggerBean;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static builders; nothing is instantiated or cached.
 */
public final class CmdManager108 {

    /**
     * Uses sub-code 1 under command 0x50. upgrade and sendUpgradeData use the same command and
     * differ only in this first data byte, sending 2 and 3.
     */
    public static byte[] getVersion() {
        final byte typeBK = 0x0f;
        final byte length = 1;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x50, length);
        cmd108.setDataUnit(1, 1);
        return cmd108.getCmd();
    }

    public static byte[] upgrade() {
        final byte typeBK = 0x0f;
        final byte length = 1;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x50, length);
        cmd108.setDataUnit(1, 2);
        return cmd108.getCmd();
    }

    /**
     * Position 1 is sub-code 3, positions 2-5 the current version, 6-9 the target version, then
     * any payload bytes, then four code bytes. Each hex string needs at least eight characters or
     * substring throws. Its pairs are written last pair first, so "0A0B0C0D" gives 0x0D, 0x0C,
     * 0x0B, 0x0A. The declared length 13 + payload size matches this layout: a 100-byte payload
     * puts the code at positions 110-113.
     */
    public static byte[] sendUpgradeData(String currentVersion, String targetVersion, byte[] dataByte, String code) {
        int dataLength = 0;
        if (dataByte != null) {
            dataLength = dataByte.length;
        }
        final byte typeBK = 0x0f;
        final int length = 13 + dataLength;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x50, length);
        cmd108.setDataUnit(1, 3);
        cmd108.setDataUnit(2, Integer.parseInt(currentVersion.substring(6, 8), 16));
        cmd108.setDataUnit(3, Integer.parseInt(currentVersion.substring(4, 6), 16));
        cmd108.setDataUnit(4, Integer.parseInt(currentVersion.substring(2, 4), 16));
        cmd108.setDataUnit(5, Integer.parseInt(currentVersion.substring(0, 2), 16));
        cmd108.setDataUnit(6, Integer.parseInt(targetVersion.substring(6, 8), 16));
        cmd108.setDataUnit(7, Integer.parseInt(targetVersion.substring(4, 6), 16));
        cmd108.setDataUnit(8, Integer.parseInt(targetVersion.substring(2, 4), 16));
        cmd108.setDataUnit(9, Integer.parseInt(targetVersion.substring(0, 2), 16));
        // With a payload, the code follows it, so its positions shift by the payload length;
        // without one it sits directly at 10-13.
        if (dataByte != null) {
            cmd108.setDataLength(255);
            cmd108.setDataUnit(10, dataByte);
            cmd108.setDataUnit(10 + dataLength, Integer.parseInt(code.substring(6, 8), 16));
            cmd108.setDataUnit(11 + dataLength, Integer.parseInt(code.substring(4, 6), 16));
            cmd108.setDataUnit(12 + dataLength, Integer.parseInt(code.substring(2, 4), 16));
            cmd108.setDataUnit(13 + dataLength, Integer.parseInt(code.substring(0, 2), 16));
        } else {
            cmd108.setDataUnit(10, Integer.parseInt(code.substring(6, 8), 16));
            cmd108.setDataUnit(11, Integer.parseInt(code.substring(4, 6), 16));
            cmd108.setDataUnit(12, Integer.parseInt(code.substring(2, 4), 16));
            cmd108.setDataUnit(13, Integer.parseInt(code.substring(0, 2), 16));
        }
        return cmd108.getCmd();
    }

    /**
     * Command 0x09 with no data bytes; unlike several other queries it sends no zero placeholder.
     */
    public static byte[] getDeviceInfo() {
        Cmd108 cmd108 = new Cmd108(0x0f, 0x09, 0);
        return cmd108.getCmd();
    }

    /**
     * The 15 data bytes are device number, device type, a group flag (1 for a group, 2 otherwise)
     * and a 12-byte name field. The name arrives already encoded and is zero-filled up to 12, so a
     * 5-byte name gets 7 zeros. A name longer than 12 bytes gets no padding. zone needs at least
     * two entries.
     */
    public static byte[] setDeviceInfo(byte[] zone, int deviceNum, byte[] name, int deviceType, boolean isGroup) {
        final byte typeBK = 0x0f;
        final byte length = 15;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x02, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, deviceNum);
        cmd108.setDataUnit(2, deviceType);
        cmd108.setDataUnit(3, isGroup ? 1 : 2);
        cmd108.setDataUnit(4, name);
        int nameLeft = 12 - name.length;
        for (int i = 0; i < nameLeft; i++) {
            cmd108.setDataUnit(4 + name.length + i, 0);
        }
        return cmd108.getCmd();
    }

    public static byte[] getZoneOnOffState() {
        byte typeBK = 0x0f;
        byte length = 0;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x06, length);
        return cmd108.getCmd();
    }

    /**
     * Sends a start group number, a two-byte zone to set and a two-byte target zone in that order,
     * then 1 to switch on or 0 to switch off.
     */
    public static byte[] setZoneOnState(int groupStartNum, byte[] setZone, byte[] targetZone, boolean isOn) {
        final byte typeBK = 0x0f;
        final byte length = 6;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x05, length);
        cmd108.setDataUnit(1, groupStartNum);
        cmd108.setDataUnit(2, setZone[0]);
        cmd108.setDataUnit(3, setZone[1]);
        cmd108.setDataUnit(4, targetZone[0]);
        cmd108.setDataUnit(5, targetZone[1]);
        cmd108.setDataUnit(6, isOn ? 1 : 0);
        return cmd108.getCmd();
    }

    /**
     * The declared length is fixed at 45 whatever the argument sizes. Scene ids start at position
     * 1, the group type follows directly after them, then the text. With 10 scene ids the type
     * lands at 11 and the text starts at 12; nothing here pads the text.
     */
    public static byte[] setGroupInfo(byte[] sceneIds, int groupType, byte[] text) {
        final byte typeBK = 0x0f;
        final byte length = 45;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x04, length);
        cmd108.setDataUnit(1, sceneIds);
        cmd108.setDataUnit(1 + sceneIds.length, groupType);
        cmd108.setDataUnit(2 + sceneIds.length, text);
        return cmd108.getCmd();
    }

    public static byte[] getSceneInfo() {
        final byte typeBK = 0x0f;
        final byte length = 1;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x08, length);
        cmd108.setDataUnit(1, 0);
        return cmd108.getCmd();
    }

    /**
     * The type argument maps to two flags: position 1 is 2 when type is 0 and 1 otherwise, and
     * position 3 is 1 only when type is 1 and 2 otherwise. So type 0 gives 2/2, type 1 gives 1/1
     * and type 2 gives 1/2. In GB2312 each Chinese character takes two bytes, so the 12-byte name
     * field holds six of them before zero-filling.
     */
    public static byte[] setSceneInfo(int sceneNum, byte[] zone, String text, int type) {
        final byte typeBK = 0x0f;
        final byte length = 15;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x07, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, type == 0 ? 2 : 1);
        cmd108.setDataUnit(2, sceneNum);
        cmd108.setDataUnit(3, 1 == type ? 1 : 2);
        byte[] nameByte = text.getBytes(Charset.forName("GB2312"));
        cmd108.setDataUnit(4, nameByte);
        int nameLeft = 12 - nameByte.length;
        for (int i = 0; i < nameLeft; i++) {
            cmd108.setDataUnit(4 + nameByte.length + i, 0);
        }
        return cmd108.getCmd();
    }

    /**
     * Here the device type is the first Cmd108 argument and 0x0f is the command code, the reverse
     * of the controller-wide commands. The single data byte is the learn step.
     */
    public static byte[] learnDevice(int deviceType, byte[] zone, int type) {
        Cmd108 cmd108 = new Cmd108(deviceType, 0x0f, 1);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, type);
        return cmd108.getCmd();
    }

    /**
     * Positions 1-6 hold red, green, blue, first white, second white and brightness, but which
     * ones are written depends on deviceType. Type 1 repeats brightness into positions 1-5. Types
     * 2 and 4 write two or three colour channels plus brightness at 6, and type 9 writes all six.
     * Any other type writes no data, only the zones.
     */
    public static byte[] setColor(int deviceType, byte[] zone, ColorBean data) {
        final byte length = 6;
        Cmd108 cmd108 = new Cmd108(deviceType, 0x01, length);
        cmd108.setZones(zone[0], zone[1]);
        switch (deviceType) {
            case 1:
                cmd108.setDataUnit(1, data.getBrt());
                cmd108.setDataUnit(2, data.getBrt());
                cmd108.setDataUnit(3, data.getBrt());
                cmd108.setDataUnit(4, data.getBrt());
                cmd108.setDataUnit(5, data.getBrt());
                break;
            case 2:
                cmd108.setDataUnit(1, data.getRed());
                cmd108.setDataUnit(2, data.getGreen());
                cmd108.setDataUnit(6, data.getBrt());
                break;
            case 4:
                cmd108.setDataUnit(1, data.getRed());
                cmd108.setDataUnit(2, data.getGreen());
                cmd108.setDataUnit(3, data.getBlue());
                cmd108.setDataUnit(6, data.getBrt());
                break;
            case 8:
                // For type 8, a grey colour (equal red, green and blue) weaker than the white
                // channel is raised to the white level. With red=green=blue=40 and w1=200 the
                // frame gets 200,200,200, while w1=30 leaves 40,40,40. In both branches w1 then
                // goes to position 4.
                if (data.getRed() == data.getGreen() && data.getRed() == data.getBlue() && data.getGreen() == data.getBlue() && data.getW1() > data.getRed()) {
                    cmd108.setDataUnit(1, data.getW1());
                    cmd108.setDataUnit(2, data.getW1());
                    cmd108.setDataUnit(3, data.getW1());
                } else {
                    cmd108.setDataUnit(1, data.getRed());
                    cmd108.setDataUnit(2, data.getGreen());
                    cmd108.setDataUnit(3, data.getBlue());
                }
                cmd108.setDataUnit(4, data.getW1());
                cmd108.setDataUnit(6, data.getBrt());
                break;
            case 9:
                cmd108.setDataUnit(1, data.getRed());
                cmd108.setDataUnit(2, data.getGreen());
                cmd108.setDataUnit(3, data.getBlue());
                cmd108.setDataUnit(4, data.getW1());
                cmd108.setDataUnit(5, data.getW2());
                cmd108.setDataUnit(6, data.getBrt());
                break;
        }
        return cmd108.getCmd();
    }

    /**
     * Reads the stored static colour with command 0x49 and the GET_COLOR sub-code;
     * setModeStaticColor uses the same command with SET_COLOR.
     */
    public static byte[] getModeStaticColor(int deviceType, byte[] zone) {
        int typeBk = deviceType;
        byte length = (byte) 1;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x49, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, ColorCmdType.GET_COLOR);
        return cmd108.getCmd();
    }

    /**
     * The 20 data bytes are the SET_COLOR sub-code, mode, colour, two white values, speed,
     * brightness, a config byte and a 12-byte GB2312 name starting at position 9 (8 + 12 = 20).
     */
    public static byte[] setModeStaticColor(int deviceType, byte[] zone, int mode, int color, int w1, int w2, int speed, int brt, int config, String text) {
        int typeBk = deviceType;
        byte length = (byte) 20;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x49, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, ColorCmdType.SET_COLOR);
        cmd108.setDataUnit(2, mode);
        cmd108.setDataUnit(3, color);
        cmd108.setDataUnit(4, w1);
        cmd108.setDataUnit(5, w2);
        cmd108.setDataUnit(6, speed);
        cmd108.setDataUnit(7, brt);
        cmd108.setDataUnit(8, config);
        byte[] name = text.getBytes(Charset.forName("GB2312"));
        cmd108.setDataUnit(9, name);
        int left = 12 - name.length;
        for (int i = 0; i < left; i++) {
            cmd108.setDataUnit(9 + name.length, 0);
        }
        return cmd108.getCmd();
    }

    /**
     * Queries general mode names under command 0x20 with a zero placeholder byte.
     */
    public static byte[] getGeneralModeName(int deviceType, byte[] zone) {
        int typeBk = deviceType;
        byte length = (byte) 1;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x20, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, 0);
        return cmd108.getCmd();
    }

    /**
     * Position 1 is the mode number and the speed array is copied from position 2; the declared
     * length of 3 leaves room for two speed bytes.
     */
    public static byte[] executeGeneralMode(int deviceType, int modeNum, byte[] zone, byte[] speed) {
        int typeBk = deviceType;
        byte length = (byte) 3;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x0e, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, modeNum);
        cmd108.setDataUnit(2, speed);
        return cmd108.getCmd();
    }

    /**
     * Asks for one general mode's settings by number under command 0x30.
     */
    public static byte[] getGeneralModeInfo(int deviceType, byte[] zone, int modeNum) {
        int typeBk = deviceType;
        byte length = (byte) 1;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x30, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, modeNum);
        return cmd108.getCmd();
    }

    /**
     * Length 26 is two header bytes (the type and the mode number) plus a 24-byte GB2312 name
     * zero-filled after its bytes. An 8-byte name therefore gets 16 zeros.
     */
    public static byte[] setModeName(int deviceType, byte[] zone, int type, int modeNum, String name) {
        int typeBk = deviceType;
        byte length = (byte) 26;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x10, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, type);
        cmd108.setDataUnit(2, modeNum);
        byte[] nameByte = name.getBytes(Charset.forName("GB2312"));
        cmd108.setDataUnit(3, nameByte);
        int left = 24 - nameByte.length;
        for (int i = 0; i < left; i++) {
            cmd108.setDataUnit(3 + nameByte.length + i, 0);
        }
        return cmd108.getCmd();
    }

    /**
     * Length 31 is six setting bytes, one colour count and eight RGB triples (7 + 8 × 3). The
     * channels are taken from packed Android colour ints with Color.red, Color.green and
     * Color.blue.
     */
    public static byte[] setGeneralModeInfo(int deviceType, byte[] zone, GeneralModeBean data) {
        int typeBk = deviceType;
        byte length = (byte) 31;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x03, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, data.getModeNum());
        cmd108.setDataUnit(2, data.getModeType());
        cmd108.setDataUnit(3, data.getSpeed());
        cmd108.setDataUnit(4, data.getBrt());
        cmd108.setDataUnit(5, data.getW1());
        cmd108.setDataUnit(6, data.getW2());
        // When the bean is not full, the last list entry is left out of the count: a list of 4
        // colours sends count 3 and fills positions 8-16. When full, exactly 8 colours are read,
        // so the list must then hold at least 8 entries.
        int count = data.isFull() ? 8 : (data.getColorList().size() - 1);
        cmd108.setDataUnit(7, count);
        for (int i = 0; i < count; i++) {
            cmd108.setDataUnit(8 + i * 3, Color.red(data.getColorList().get(i)));
            cmd108.setDataUnit(9 + i * 3, Color.green(data.getColorList().get(i)));
            cmd108.setDataUnit(10 + i * 3, Color.blue(data.getColorList().get(i)));
        }
        // Colour slots past the count are written as zeros.
        int countLeft = 8 - count;
        for (int i = 0; i < countLeft; i++) {
            cmd108.setDataUnit(8 + count * 3 + i, 0);
            cmd108.setDataUnit(9 + count * 3 + i, 0);
            cmd108.setDataUnit(10 + count * 3 + i, 0);
        }
        return cmd108.getCmd();
    }

    /**
     * Sends sub-code 1 and the mode number under 0x51; resetAdvanceModeInfo has the same layout
     * under 0x53.
     */
    public static byte[] resetGeneralModeInfo(int deviceType, byte[] zone, int modeNum) {
        int typeBk = deviceType;
        byte length = (byte) 2;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x51, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, 1);
        cmd108.setDataUnit(2, modeNum);
        return cmd108.getCmd();
    }

    /**
     * The type byte comes from the bean's zone type rather than from a separate argument; only the
     * mode number is sent.
     */
    public static byte[] getAdvanceModeInfo(byte[] zone, AdvanceModeBean bean) {
        int typeBk = bean.getZoneType();
        byte length = (byte) 1;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x0b, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, bean.getModeNum());
        return cmd108.getCmd();
    }

    /**
     * Length 107 is three header bytes, eight 10-byte colour steps at positions 4-83 and a 24-byte
     * name from 84 (3 + 80 + 24). As in setGeneralModeInfo, the last entry of the colour list is
     * not sent. A list of 5 gives count 4, fills steps 0-3 and zeroes steps 4-7.
     */
    public static byte[] setAdvanceModeInfo(Context context, byte[] zone, int settingType, AdvanceModeBean bean) {
        int typeBk = bean.getZoneType();
        byte length = (byte) 107;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x0d, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, bean.getModeNum());
        cmd108.setDataUnit(2, bean.getColorDataList().size() - 1);
        cmd108.setDataUnit(3, settingType);
        for (int i = 0; i < 8; i++) {
            if (i < bean.getColorDataList().size() - 1) {
                cmd108.setDataUnit(4 + i * 10, bean.getColorDataList().get(i).getRed());
                cmd108.setDataUnit(5 + i * 10, bean.getColorDataList().get(i).getGreen());
                cmd108.setDataUnit(6 + i * 10, bean.getColorDataList().get(i).getBlue());
                cmd108.setDataUnit(7 + i * 10, bean.getColorDataList().get(i).getW1());
                cmd108.setDataUnit(8 + i * 10, bean.getColorDataList().get(i).getW2());
                cmd108.setDataUnit(9 + i * 10, bean.getColorDataList().get(i).getBrt());
                byte[] stayTimeTemp = bean.getColorDataList().get(i).getStayTime();
                // The two-byte stay and gradient times are written index 1 first, then index 0,
                // reversing the array's order in the frame.
                cmd108.setDataUnit(10 + i * 10, stayTimeTemp[1]);
                cmd108.setDataUnit(11 + i * 10, stayTimeTemp[0]);
                byte[] gradientTimeTemp = bean.getColorDataList().get(i).getGradientTime();
                cmd108.setDataUnit(12 + i * 10, gradientTimeTemp[1]);
                cmd108.setDataUnit(13 + i * 10, gradientTimeTemp[0]);
            } else {
                cmd108.setDataUnit(4 + i * 10, 0);
                cmd108.setDataUnit(5 + i * 10, 0);
                cmd108.setDataUnit(6 + i * 10, 0);
                cmd108.setDataUnit(7 + i * 10, 0);
                cmd108.setDataUnit(8 + i * 10, 0);
                cmd108.setDataUnit(9 + i * 10, 0);
                cmd108.setDataUnit(10 + i * 10, 0);
                cmd108.setDataUnit(11 + i * 10, 0);
                cmd108.setDataUnit(12 + i * 10, 0);
                cmd108.setDataUnit(13 + i * 10, 0);
            }
        }
        // The name is taken from the bean using the Android context, GB2312-encoded and
        // zero-filled to 24 bytes.
        byte[] nameByte = bean.getModeName(context).getBytes(Charset.forName("GB2312"));
        cmd108.setDataUnit(84, nameByte);
        int left = 24 - nameByte.length;
        for (int i = 0; i < left; i++) {
            cmd108.setDataUnit(84 + nameByte.length + i, 0);
        }
        return cmd108.getCmd();
    }

    /**
     * Position 1 selects how the modes run. For ExecuteType.LOOP the mode type goes to position 3
     * and the loop count to 4, leaving 2 unwritten. For any other value the mode type goes to
     * position 2 and each bean's times fill positions from 3 in list order. The list is read only
     * in that second branch.
     */
    public static byte[] executeAdvanceMode(int executeType, int deviceType, byte[] zone, byte modeType, int count,
                                            List<AdvanceModeBean> list) {
        int typeBK = deviceType;
        byte length = 6;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x0c, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, executeType);
        if (ExecuteType.LOOP == executeType) {
            cmd108.setDataUnit(3, modeType);
            cmd108.setDataUnit(4, count);
        } else {
            cmd108.setDataUnit(2, modeType);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                cmd108.setDataUnit(3 + i, list.get(i).getTimes());
            }
        }
        return cmd108.getCmd();
    }

    /**
     * Queries advance mode states and names under 0x0A with a zero placeholder.
     */
    public static byte[] getAdvanceModeStateAndName(int deviceType, byte[] zone) {
        int typeBK = deviceType;
        byte length = 1;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x0A, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, 0);
        return cmd108.getCmd();
    }

    public static byte[] resetAdvanceModeInfo(int deviceType, byte[] zone, int modeNum) {
        int typeBk = deviceType;
        byte length = (byte) 2;
        Cmd108 cmd108 = new Cmd108(typeBk, 0x53, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, 1);
        cmd108.setDataUnit(2, modeNum);
        return cmd108.getCmd();
    }

    /**
     * Reads timers under 0x44 with a zero placeholder byte.
     */
    public static byte[] getTimingInfo() {
        Cmd108 cmd108 = new Cmd108(0x0f, 0x44, 1);
        cmd108.setDataUnit(1, 0);
        return cmd108.getCmd();
    }

    /**
     * Sends a timer index and an operation code under 0x43.
     */
    public static byte[] validOrRemoveTiming(int index, int oper) {
        final byte length = 2;
        Cmd108 cmd108 = new Cmd108(0x0f, 0x43, length);
        cmd108.setDataUnit(1, index);
        cmd108.setDataUnit(2, oper);
        return cmd108.getCmd();
    }

    /**
     * Positions 1-5 carry timer number, repeat setting, hour, minute and scene number. Positions
     * 6-9 carry the session's user id hex string as four bytes in written order, so "0A0B0C0D"
     * gives 0x0A, 0x0B, 0x0C, 0x0D, the opposite byte order from sendUpgradeData. The id string is
     * fetched four times and needs at least eight hex characters.
     */
    public static byte[] addOrEditTiming(TimingBean bean) {
        final byte typeBK = 0x0f;
        final byte length = 9;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x42, length);
        cmd108.setDataUnit(1, bean.getNum());
        cmd108.setDataUnit(2, bean.getRepeatTime());
        cmd108.setDataUnit(3, bean.getHour());
        cmd108.setDataUnit(4, bean.getMin());
        cmd108.setDataUnit(5, bean.getSceneNum());
        cmd108.setDataUnit(6, Integer.parseInt(UserSession.getInstance().getUserIdHex().substring(0, 2), 16));
        cmd108.setDataUnit(7, Integer.parseInt(UserSession.getInstance().getUserIdHex().substring(2, 4), 16));
        cmd108.setDataUnit(8, Integer.parseInt(UserSession.getInstance().getUserIdHex().substring(4, 6), 16));
        cmd108.setDataUnit(9, Integer.parseInt(UserSession.getInstance().getUserIdHex().substring(6, 8), 16));
        return cmd108.getCmd();
    }

    public static byte[] calibrateTime() {
        final byte typeBK = 0x0f;
        final byte length = 8;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x41, length);

        // Reads the current time in the default time zone once, then splits the year into its
        // hundreds and its last two digits. Calendar months run from 0, hence the +1 below.
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is sent unchanged.
        final Calendar calendar = Calendar.getInstance();
        cmd108.setDataUnit(1, calendar.get(Calendar.YEAR) / 100);
        cmd108.setDataUnit(2, calendar.get(Calendar.YEAR) % 100);
        // 月份
        cmd108.setDataUnit(3, calendar.get(Calendar.MONTH) + 1);
        // 日
        cmd108.setDataUnit(4, calendar.get(Calendar.DAY_OF_MONTH));
        // 星期
        cmd108.setDataUnit(5, calendar.get(Calendar.DAY_OF_WEEK));
        // 小时
        cmd108.setDataUnit(6, calendar.get(Calendar.HOUR_OF_DAY));
        // 分钟
        cmd108.setDataUnit(7, calendar.get(Calendar.MINUTE));
        // 秒
        cmd108.setDataUnit(8, calendar.get(Calendar.SECOND));

        return cmd108.getCmd();
    }

    /**
     * Command 0x52 with no data.
     */
    public static byte[] resetPassword() {
        final byte typeBK = 0x0f;
        final byte length = 0;
        Cmd108 cmd108 = new Cmd108(typeBK, 0x52, length);
        return cmd108.getCmd();
    }

    // ===== start:添加智能设备==================================================================
    public static byte[] getIntelligentDeviceInfo() {
        // Queries intelligent devices under 0x46 with a zero placeholder.
        final byte length = (byte) 1;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x46, length);
        cmd108.setDataUnit(1, 0);
        return cmd108.getCmd();
    }

    /**
     * Sends sub-code 1 for the given index under 0x48, the same command cancelLearnKeySwitch sends
     * with sub-code 2.
     */
    public static byte[] learnIntelligentDevice(int deviceIndex) {
        final byte length = (byte) 2;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x48, length);
        cmd108.setDataUnit(1, deviceIndex);
        cmd108.setDataUnit(2, 1);
        return cmd108.getCmd();
    }
    // ===== end:添加智能设备==================================================================

    // ===== start:人体感应器==================================================================
    public static byte[] getHumanSensorInfo(String macAddress) {
        // Human sensor commands share command 0x45, with a sub-code at position 1 and the sensor
        // address at 2-4; this one uses 5. Only the first six characters of the address string are
        // parsed, as three hex bytes, so a string starting 1A2B3C sends 0x1A, 0x2B, 0x3C. A
        // shorter string makes substring throw.
        final byte length = (byte) 4;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x45, length);
        cmd108.setDataUnit(1, 0x05);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        return cmd108.getCmd();
    }

    /**
     * Sub-code 3, then the six trigger time values at positions 5-10 in argument order.
     */
    public static byte[] setHumanSensorTriggerTime(String macAddress, int enterDark, int leaveHome, int enterLight, int leaveDark, int dayTime, int nightTime) {
        final byte length = (byte) 10;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x45, length);
        cmd108.setDataUnit(1, 0x03);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, enterDark);
        cmd108.setDataUnit(6, leaveHome);
        cmd108.setDataUnit(7, enterLight);
        cmd108.setDataUnit(8, leaveDark);
        cmd108.setDataUnit(9, dayTime);
        cmd108.setDataUnit(10, nightTime);
        return cmd108.getCmd();
    }

    /**
     * After sub-code 2 and the address, the at-home trigger type, trigger number and a packed
     * zone/effect byte fill 5-7, and its mode number or six colour values fill 8-13. The delay
     * effect type sits at 14, the leave-home effect type and mode or colour at 15-21, and the
     * leave delay at 22.
     */
    public static byte[] setHumanSensorTrigger(String macAddress, HumanSensorTriggerBean onHomeTriggerBean, int delayEffectType,
                                               HumanSensorTriggerBean leaveHomeTriggerBean, int leaveHomeDelayTime) {
        final byte length = (byte) 22;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x45, length);
        cmd108.setDataUnit(1, 0x02);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, onHomeTriggerBean.getTriggerType());
        cmd108.setDataUnit(6, onHomeTriggerBean.getTriggerNum());
        // Zone type goes in the high four bits and effect type in the low four: zone type 2 with
        // effect type 3 gives 2 × 16 + 3 = 35 (0x23). Effect type must stay below 16 or it spills
        // into the zone bits.
        cmd108.setDataUnit(7, onHomeTriggerBean.getZoneType() * 16 + onHomeTriggerBean.getEffectType());
        // Positions 8-13 are filled only for trigger types 2 and 3. Effect types 1 and 2 send a
        // single mode number at 8; any other effect sends the bean's six colour values, so its
        // colour bean must be present then.
        if (3 == onHomeTriggerBean.getTriggerType() || 2 == onHomeTriggerBean.getTriggerType()) {
            if (2 == onHomeTriggerBean.getEffectType() || 1 == onHomeTriggerBean.getEffectType()) {
                cmd108.setDataUnit(8, onHomeTriggerBean.getModeNum());
            } else {
                cmd108.setDataUnit(8, onHomeTriggerBean.getColorBean().getRed());
                cmd108.setDataUnit(9, onHomeTriggerBean.getColorBean().getGreen());
                cmd108.setDataUnit(10, onHomeTriggerBean.getColorBean().getBlue());
                cmd108.setDataUnit(11, onHomeTriggerBean.getColorBean().getW1());
                cmd108.setDataUnit(12, onHomeTriggerBean.getColorBean().getW2());
                cmd108.setDataUnit(13, onHomeTriggerBean.getColorBean().getBrt());
            }
        }
        cmd108.setDataUnit(14, delayEffectType);
        // The leave-home side repeats this at 15-21 but writes its effect type alone, with no zone
        // type packed in.
        if (3 == leaveHomeTriggerBean.getTriggerType() || 2 == leaveHomeTriggerBean.getTriggerType()) {
            cmd108.setDataUnit(15, leaveHomeTriggerBean.getEffectType());
            if (2 == leaveHomeTriggerBean.getEffectType() || 1 == leaveHomeTriggerBean.getEffectType()) {
                cmd108.setDataUnit(16, leaveHomeTriggerBean.getModeNum());
            } else {
                cmd108.setDataUnit(16, leaveHomeTriggerBean.getColorBean().getRed());
                cmd108.setDataUnit(17, leaveHomeTriggerBean.getColorBean().getGreen());
                cmd108.setDataUnit(18, leaveHomeTriggerBean.getColorBean().getBlue());
                cmd108.setDataUnit(19, leaveHomeTriggerBean.getColorBean().getW1());
                cmd108.setDataUnit(20, leaveHomeTriggerBean.getColorBean().getW2());
                cmd108.setDataUnit(21, leaveHomeTriggerBean.getColorBean().getBrt());
            }
        }
        // With a delay effect type of 0, position 22 is not written.
        if (0 != delayEffectType) {
            cmd108.setDataUnit(22, leaveHomeDelayTime);
        }
        return cmd108.getCmd();
    }

    /**
     * Sub-code 4 with one delay value at position 5.
     */
    public static byte[] setHumanSensorDelayCloseTime(String macAddress, int delayCloseTime) {
        final byte length = (byte) 5;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x45, length);
        cmd108.setDataUnit(1, 0x04);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, delayCloseTime);
        return cmd108.getCmd();
    }

    /**
     * Sub-code 8 with a fixed 1 at position 5.
     */
    public static byte[] testHumanSensor(String macAddress) {
        final byte length = (byte) 5;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x45, length);
        cmd108.setDataUnit(1, 0x08);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, 0x01);
        return cmd108.getCmd();
    }

    /**
     * Sub-code 1 with 1 or 0 at position 5.
     */
    public static byte[] openHumanSensor(String macAddress, boolean isOpen) {
        final byte length = (byte) 5;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x45, length);
        cmd108.setDataUnit(1, 0x01);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, isOpen ? 1 : 0);
        return cmd108.getCmd();
    }

    /**
     * Sub-code 7 with a fixed 1 at position 5.
     */
    public static byte[] removeHumanSensor(String macAddress) {
        final byte length = (byte) 5;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x45, length);
        cmd108.setDataUnit(1, 0x07);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, 0x01);
        return cmd108.getCmd();
    }

    /**
     * Sub-code 6 with a GB2312 name from position 5; length 28 is four header bytes plus a 24-byte
     * name field.
     */
    public static byte[] modifyHumanSensorName(String macAddress, String name) {
        final byte length = (byte) 28;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x45, length);
        cmd108.setDataUnit(1, 0x06);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        byte[] nameByte = name.getBytes(Charset.forName("GB2312"));
        cmd108.setDataUnit(5, nameByte);
        int nameLeft = 24 - nameByte.length;
        for (int i = 0; i < nameLeft; i++) {
            cmd108.setDataUnit(5 + nameByte.length, 0);
        }
        return cmd108.getCmd();
    }
    // ===== end:人体感应器==================================================================

    // ===== start:控制模块==================================================================
    public static byte[] getKeySwitchInfo(String macAddress, int keyIndex) {
        // Key switch commands share 0x47, with the key index at position 1 and address bytes at
        // 2-4; positions 5 and 6 vary, here 0x0f and 0x06.
        final byte length = (byte) 6;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x47, length);
        cmd108.setDataUnit(1, keyIndex);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, 0x0f);
        cmd108.setDataUnit(6, 0x06);
        return cmd108.getCmd();
    }

    /**
     * Uses command 0x48 with sub-code 2 for this key index, where learnIntelligentDevice sends 1.
     */
    public static byte[] cancelLearnKeySwitch(int keyIndex) {
        final byte length = (byte) 2;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x48, length);
        cmd108.setDataUnit(1, keyIndex);
        cmd108.setDataUnit(2, 0x02);
        return cmd108.getCmd();
    }

    /**
     * Positions 5-6 are 0x00 and 0x05, then a 24-byte GB2312 name from 7 (6 + 24 = 30).
     */
    public static byte[] modifyKeySwitchName(String macAddress, int keyIndex, String name) {
        final byte length = (byte) 30;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x47, length);
        cmd108.setDataUnit(1, keyIndex);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, 0x00);
        cmd108.setDataUnit(6, 0x05);
        byte[] nameByte = name.getBytes(Charset.forName("GB2312"));
        cmd108.setDataUnit(7, nameByte);
        int nameLeft = 24 - nameByte.length;
        for (int i = 0; i < nameLeft; i++) {
            cmd108.setDataUnit(7 + nameByte.length, 0);
        }
        return cmd108.getCmd();
    }

    /**
     * Positions 5-8 carry the operation type, window index, device type and zone type, then a
     * 12-byte GB2312 scene name from 9 (8 + 12 = 20).
     */
    public static byte[] getKeySwitchAssociateCmd(String macAddress, int keyIndex, int operType, int windowIndex, int deviceType, int zoneType, String sceneName) {
        final byte length = (byte) 20;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x47, length);
        cmd108.setDataUnit(1, keyIndex);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, operType);
        cmd108.setDataUnit(6, windowIndex);
        cmd108.setDataUnit(7, deviceType);
        cmd108.setDataUnit(8, zoneType);
        byte[] nameByte = sceneName.getBytes(Charset.forName("GB2312"));
        cmd108.setDataUnit(9, nameByte);
        int nameLeft = 12 - nameByte.length;
        for (int i = 0; i < nameLeft; i++) {
            cmd108.setDataUnit(9 + nameByte.length, 0);
        }
        return cmd108.getCmd();
    }

    /**
     * Position 5 is the window index and 6 the fixed 0x04.
     */
    public static byte[] cancelKeySwitchAssociate(String macAddress, int keyIndex, int windowIndex) {
        final byte length = (byte) 6;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x47, length);
        cmd108.setDataUnit(1, keyIndex);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, windowIndex);
        cmd108.setDataUnit(6, 0x04);
        return cmd108.getCmd();
    }

    /**
     * Positions 5-6 are 0x0f and 0x07.
     */
    public static byte[] removeKeySwitch(String macAddress, int keyIndex) {
        final byte length = (byte) 6;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x47, length);
        cmd108.setDataUnit(1, keyIndex);
        cmd108.setDataUnit(2, Integer.parseInt(macAddress.substring(0, 2), 16));
        cmd108.setDataUnit(3, Integer.parseInt(macAddress.substring(2, 4), 16));
        cmd108.setDataUnit(4, Integer.parseInt(macAddress.substring(4, 6), 16));
        cmd108.setDataUnit(5, 0x0f);
        cmd108.setDataUnit(6, 0x07);
        return cmd108.getCmd();
    }

    /**
     * Dimming calibration uses type 0x01 and command 0x54 with a selector at position 1. The three
     * builders send 1 with per-zone values, 2 with one value for the given zone, and 3 alone.
     */
    public static byte[] dimmingCalibrateSetColor(byte[] zone, int calibVal) {
        final byte length = (byte) 2;
        Cmd108 cmd108 = new Cmd108((byte) 0x01, (byte) 0x54, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, 2);
        cmd108.setDataUnit(2, calibVal);
        return cmd108.getCmd();
    }

    /**
     * Each selected zone adds a pair of its number and its calibration value after the leading 1.
     * Three zones make length 7, with pairs at 2-3, 4-5 and 6-7. calibVal must hold at least as
     * many entries as the list.
     */
    public static byte[] dimmingCalibrateSetParam(List<ZoneBean> selectedList, int[] calibVal) {
        final int length = 1 + selectedList.size() * 2;
        Cmd108 cmd108 = new Cmd108((byte) 0x01, (byte) 0x54, length);
        cmd108.setDataUnit(1, 1);
        int size = selectedList.size();
        for (int index = 0; index < size; index++) {
            cmd108.setDataUnit(2 + index * 2, selectedList.get(index).getNum());
            cmd108.setDataUnit(3 + index * 2, calibVal[index]);
        }
        return cmd108.getCmd();
    }

    /**
     * Sends selector 3 of command 0x54 with no further data.
     */
    public static byte[] queryDimmingCalibrate() {
        final byte length = (byte) 1;
        Cmd108 cmd108 = new Cmd108((byte) 0x01, (byte) 0x54, length);
        cmd108.setDataUnit(1, 3);
        return cmd108.getCmd();
    }

    /**
     * Sends sub-code 2 under 0x55 with no further data.
     */
    public static byte[] queryLightOnOffState() {
        final byte length = (byte) 1;
        Cmd108 cmd108 = new Cmd108((byte) 0x0f, (byte) 0x55, length);
        cmd108.setDataUnit(1, 2);
        return cmd108.getCmd();
    }

    /**
     * Same command with sub-code 1, the remote type as the type byte, the two zone bytes and the
     * requested state.
     */
    public static byte[] setLightOnOffState(int remoteType, byte[] zone, int onOffState) {
        final byte length = (byte) 2;
        Cmd108 cmd108 = new Cmd108(remoteType, (byte) 0x55, length);
        cmd108.setZones(zone[0], zone[1]);
        cmd108.setDataUnit(1, 1);
        cmd108.setDataUnit(2, onOffState);
        return cmd108.getCmd();
    }
    // ===== end:控制模块==================================================================

    @Retention(RetentionPolicy.SOURCE)
    public @interface LearnType {
        /**
         * Source-retained annotation types like this one serve as holders of named int codes; the
         * annotation is dropped at compile time, while its constants stay usable in code. These
         * are three learn steps.
         */
        int START = 1;// 开始
        int CONFIRM = 2;// 确认
        int STOP = 3;// 停止
    }

    /**
     * Scene operation codes 0 to 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SceneOperateType {
        int SAVE_NAME = 0;// 保存名称
        int SAVE_SCENE = 1;// 保存场景
        int OPEN_SCENE = 2;// 开启场景
    }

    /**
     * Advance mode operation codes 0 to 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdvanceOperateType {
        int PAUSE = 0x00;
        int PREVIEW = 0x01;
        int SAVE = 0x02;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdvancePlayType {
        int SINGLE = 0x01;// 开启单一组合
        int ALL = 0x02; // 开启所有组合
    }

    /**
     * executeAdvanceMode compares its first argument with LOOP; any other value, ORDINARY
     * included, takes its ordinary branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExecuteType {
        int ORDINARY = 0x01;// 普通
        int LOOP = 0x02;// 循环
    }

    /**
     * Timer operation codes 1 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimingOperateType {
        int VALID = 0x01;// 有效
        int INVALID = 0x02; // 无效
        int REMOVE = 0x03;// 删除
    }

    /**
     * SET_COLOR and GET_COLOR are the position-1 sub-codes of command 0x49 in the static colour
     * builders.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorCmdType {
        int SET_COLOR = 0x01;// 设置颜色
        int GET_COLOR = 0x02; // 获取颜色
    }

    /**
     * Codes 1 and 2 for the two mode kinds.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeType {
        int GENERAL = 0x01;// 通用模式
        int ADVANCE = 0x02; // 高级模式
    }

    /**
     * Codes 1 and 2 for operating on one combination or on all.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZoneOperateType {
        int SINGLE = 0x01;// 单一组合
        int ALL = 0x02; // 全部组合
    }
}
