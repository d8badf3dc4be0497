/*
 * Parses hex-string device replies (each byte is two characters of Frame.getOwner()) into model
 * objects for a lighting controller and its attached smart devices. Every parser first checks the
 * exact string length and any leading code byte, then reads fixed offsets with Integer.parseInt(…,
 * 16). Many of them write straight into shared singletons (SmartBoxCache and the default module
 * from DeviceRegistry) instead of returning data, so callers read the cache afterwards. Name
 * fields are GB2312 bytes, padded with zeros, that are trimmed and then kept only when their
 * encoded size fits the field.
 */
package com.cyrafen.module.control.parser;

import android.content.Context;
import android.graphics.Color;

import com.cyrafen.commonsdk.utils.HexUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.model.server.xlink.SetZoneInfoResult;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.Groups;
import com.cyrafen.module.control.wifi_108.model.Scenes;
import com.cyrafen.module.control.wifi_108.model.TimingBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.Zones;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseKeySwitch;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitch1;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitch2;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitch4;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.LearnBean;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeColorBean;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.ModeListBean;
import com.cyrafen.module.control.session.DeviceRegistry;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解析设备返回的十六进制应答数据
 */
public final class ResponseParser {

    /**
     * Raw 16-bit zone on mask from the most recent parseZoneAndGroupState call, -1 before the
     * first one; the all-off byte is not applied to it.
     */
    public static int zoneOnMask = -1;

    /** 智能设备列表 */
    public static int parseDeviceList(Frame frame) {
        // 930 characters is 465 bytes: one keyword byte plus 16 device records of 29 bytes (58
        // characters) each.
        if (frame.getOwner().length() != 930) return -100;
        // 0xd1 starts a fresh list by clearing the cache; 0xd2 appends to what is already cached;
        // any other keyword returns -100 and leaves the cache unchanged.
        int responseKeyword = Integer.parseInt(frame.getOwner().substring(0, 2), 16);
        if (0xd1 == responseKeyword) {
            SmartBoxCache.getInstance().getDevices().clear();
        } else if (0xd2 != responseKeyword) return -100;
        // Record i starts at character 58*i+2; for example, record 1's type byte is characters
        // 60..62.
        for (int i = 0; i < 16; i++) {
            int type = Integer.parseInt(frame.getOwner().substring(58 * i + 2, 58 * i + 4), 16);
            if (0 == type) continue;
            BaseIntelligentDevice intelligentDevice = null;
            switch (type) {
                case 1: intelligentDevice = new KeySwitch1(); break;
                case 2: intelligentDevice = new KeySwitch2(); break;
                case 3: intelligentDevice = new KeySwitch4(); break;
                case 4: intelligentDevice = new HumanSensor(); break;
            }
            // Type 0 marks an empty slot and unknown types build no object, so both are skipped
            // without adding to the cache.
            if (null == intelligentDevice) continue;
            // The 3-byte device id is kept as its 6-character hex string.
            intelligentDevice.setId(frame.getOwner().substring(58 * i + 4, 58 * i + 10));
            intelligentDevice.setOn(0 != Integer.parseInt(frame.getOwner().substring(58 * i + 10, 58 * i + 12), 16));
            // The name is 24 bytes (48 characters); it is set only if its GB2312 encoding is at
            // most 24 bytes, otherwise the device keeps whatever name its constructor gave it.
            String nameString = HexUtils.hexToString(HexUtils.trimTrailingZeros(frame.getOwner().substring(58 * i + 12, 58 * i + 60)), "GB2312");
            if (nameString.getBytes(Charset.forName("GB2312")).length <= 24)
                intelligentDevice.setName(nameString);
            SmartBoxCache.getInstance().getDevices().add(intelligentDevice);
        }
        // A valid frame returns 0xd1 or 0xd2, which lets the caller tell a first page from a
        // follow-up page.
        return responseKeyword;
    }

    /** 学习结果 */
    public static LearnBean parseLearnResult(Frame frame) {
        // Four bytes: the learn state byte followed by the 3-byte device id as hex text.
        if (frame.getOwner().length() != 8) return null;
        LearnBean learnBean = new LearnBean();
        learnBean.setLearnState(Integer.parseInt(frame.getOwner().substring(0, 2), 16));
        learnBean.setDeviceId(frame.getOwner().substring(2, 8));
        return learnBean;
    }

    /** 人体感应器参数 */
    public static boolean parseHumanSensor(Frame frame, int index) {
        if (frame.getOwner().length() != 58) return false;
        // Only the low hex digit of the first byte is compared, so the high digit is ignored.
        if (0x05 != Integer.parseInt(frame.getOwner().substring(1, 2), 16)) return false; // 判断设备类型
        // The cached device at index is cast to HumanSensor, so index must point at a HumanSensor
        // entry.
        HumanSensor humanSensor = (HumanSensor) SmartBoxCache.getInstance().getDevices().get(index);
        if (!frame.getOwner().substring(2, 8).equals(humanSensor.getId())) return false; // ID不匹配
        // reset runs after both checks pass and before any field is written, so a rejected frame
        // leaves the cached sensor untouched.
        humanSensor.reset();
        humanSensor.setOn(0 != Integer.parseInt(frame.getOwner().substring(8, 10), 16));
        humanSensor.getTriggerBean().setTriggerType(Integer.parseInt(frame.getOwner().substring(10, 12), 16));
        humanSensor.getTriggerBean().setTriggerNum(Integer.parseInt(frame.getOwner().substring(12, 14), 16));
        // Zone type and effect type share one byte: the high hex digit is the zone type and the
        // low one is the effect type.
        humanSensor.getTriggerBean().setZoneType(Integer.parseInt(frame.getOwner().substring(14, 15), 16));
        humanSensor.getTriggerBean().setEffectType(Integer.parseInt(frame.getOwner().substring(15, 16), 16));
        // Effect type 3 carries six colour bytes (characters 16..28); any other type only uses the
        // mode number at 16..18 and ignores 18..28.
        if (3 == humanSensor.getTriggerBean().getEffectType()) {
            humanSensor.getTriggerBean().getColorBean().setRed(Integer.parseInt(frame.getOwner().substring(16, 18), 16));
            humanSensor.getTriggerBean().getColorBean().setGreen(Integer.parseInt(frame.getOwner().substring(18, 20), 16));
            humanSensor.getTriggerBean().getColorBean().setBlue(Integer.parseInt(frame.getOwner().substring(20, 22), 16));
            humanSensor.getTriggerBean().getColorBean().setW1(Integer.parseInt(frame.getOwner().substring(22, 24), 16));
            humanSensor.getTriggerBean().getColorBean().setW2(Integer.parseInt(frame.getOwner().substring(24, 26), 16));
            humanSensor.getTriggerBean().getColorBean().setBrt(Integer.parseInt(frame.getOwner().substring(26, 28), 16));
        } else {
            humanSensor.getTriggerBean().setModeNum(Integer.parseInt(frame.getOwner().substring(16, 18), 16));
        }
        int startTimeHour = Integer.parseInt(frame.getOwner().substring(28, 30), 16);
        // Out-of-range times fall back to 0; for example, an hour byte of 0x18 (24) becomes 0 and
        // a minute byte of 0x3C (60) becomes 0.
        humanSensor.setStartHour(startTimeHour > 23 ? 0 : startTimeHour);
        int startTimeMin = Integer.parseInt(frame.getOwner().substring(30, 32), 16);
        humanSensor.setStartMin(startTimeMin > 59 ? 0 : startTimeMin);
        int endTimeHour = Integer.parseInt(frame.getOwner().substring(32, 34), 16);
        humanSensor.setEndHour(endTimeHour > 23 ? 0 : endTimeHour);
        int endTimeMinute = Integer.parseInt(frame.getOwner().substring(34, 36), 16);
        humanSensor.setEndMin(endTimeMinute > 59 ? 0 : endTimeMinute);
        humanSensor.setFrequency(Integer.parseInt(frame.getOwner().substring(36, 38), 16));
        humanSensor.setWeek(Integer.parseInt(frame.getOwner().substring(38, 40), 16));
        humanSensor.setDelayEffectType(Integer.parseInt(frame.getOwner().substring(40, 42), 16));
        // For delay effect type 1, the delayed trigger reuses the main trigger type and zone type,
        // and then reads its own effect type and colour or mode number from characters 42..56.
        if (1 == humanSensor.getDelayEffectType()) {
            humanSensor.getDelayEffectTriggerBean().setTriggerType(Integer.parseInt(frame.getOwner().substring(10, 12), 16)); // 使用主效果触发方式
            humanSensor.getDelayEffectTriggerBean().setZoneType(Integer.parseInt(frame.getOwner().substring(14, 15), 16)); // 使用主效果区域类型
            humanSensor.getDelayEffectTriggerBean().setEffectType(Integer.parseInt(frame.getOwner().substring(42, 44), 16));
            if (3 == humanSensor.getDelayEffectTriggerBean().getEffectType()) {
                humanSensor.getDelayEffectTriggerBean().getColorBean().setRed(Integer.parseInt(frame.getOwner().substring(44, 46), 16));
                humanSensor.getDelayEffectTriggerBean().getColorBean().setGreen(Integer.parseInt(frame.getOwner().substring(46, 48), 16));
                humanSensor.getDelayEffectTriggerBean().getColorBean().setBlue(Integer.parseInt(frame.getOwner().substring(48, 50), 16));
                humanSensor.getDelayEffectTriggerBean().getColorBean().setW1(Integer.parseInt(frame.getOwner().substring(50, 52), 16));
                humanSensor.getDelayEffectTriggerBean().getColorBean().setW2(Integer.parseInt(frame.getOwner().substring(52, 54), 16));
                humanSensor.getDelayEffectTriggerBean().getColorBean().setBrt(Integer.parseInt(frame.getOwner().substring(54, 56), 16));
            } else {
                humanSensor.getDelayEffectTriggerBean().setModeNum(Integer.parseInt(frame.getOwner().substring(44, 46), 16));
            }
        }
        // The delay minutes byte is read for any nonzero delay type, not only type 1, and is
        // capped the same way as the other minutes.
        if (0 != humanSensor.getDelayEffectType()) {
            int delayTimeMin = Integer.parseInt(frame.getOwner().substring(56, 58), 16);
            humanSensor.setDelayMin(delayTimeMin > 59 ? 0 : delayTimeMin);
        }
        return true;
    }

    /** 智能开关所有通道的信息 */
    public static boolean parseKeySwitchChannels(Frame frame, int keySwitchIndex) {
        // The cast runs before the length check, so the index must point at a key switch even when
        // the frame is rejected.
        BaseKeySwitch baseKeySwitch = (BaseKeySwitch) SmartBoxCache.getInstance().getDevices().get(keySwitchIndex);
        // 132 characters cover a 3-byte header and channels at a 32-character stride, each using
        // 30 characters; channel 3 ends exactly at character 132.
        if (132 != frame.getOwner().length()) return false;
        int deviceType = Integer.parseInt(frame.getOwner().substring(1, 2), 16);
        if (baseKeySwitch.getIntelligentDeviceType() != deviceType) return false; // 判断设备类型
        // The number of channels read comes from the cached switch's own channel list, not from
        // the frame.
        int count = baseKeySwitch.getKeySwitchChannelBeanList().size();
        for (int i = 0; i < count; i++) {
            baseKeySwitch.getKeySwitchChannelBeanList().get(i).setAssociateType(Integer.parseInt(frame.getOwner().substring(32 * i + 6, 32 * i + 8), 16));
            baseKeySwitch.getKeySwitchChannelBeanList().get(i).setAssociateNum(Integer.parseInt(frame.getOwner().substring(32 * i + 8, 32 * i + 10), 16));
            baseKeySwitch.getKeySwitchChannelBeanList().get(i).setFunType(Integer.parseInt(frame.getOwner().substring(32 * i + 10, 32 * i + 12), 16));
            // Each channel name is 12 bytes (24 characters) at 32*i+12 and is kept only if it
            // encodes to at most 12 bytes.
            String nameString = HexUtils.hexToString(HexUtils.trimTrailingZeros(frame.getOwner().substring(32 * i + 12, 32 * i + 36)), "GB2312");
            if (nameString.getBytes(Charset.forName("GB2312")).length <= 12)
                baseKeySwitch.getKeySwitchChannelBeanList().get(i).setName(nameString);
        }
        return true;
    }

    /** 所有分区和组的信息与开关状态 */
    public static boolean parseZoneAndGroupState(Frame frame) {
        // 878 characters: a 2-byte exist mask, 16 triplets of (zone type, 2-byte group mask), a
        // 2-byte on mask at 104, an all-off byte at 108, then 16 zone names and 16 group names of
        // 12 bytes each.
        if (878 != frame.getOwner().length()) return false;
        Zones zones = SmartBoxCache.getInstance().loadZones(frame.getDeviceId());
        // 颠倒字节序 得到所有分区的存在状态 和 分区控制器的开关状态
        int existBit = Integer.parseInt(frame.getOwner().substring(2, 4) + frame.getOwner().substring(0, 2), 16);
        // The on mask is little-endian like the exist mask; "0380" gives 0x8003, so zones 0, 1 and
        // 15 are on.
        int onBit = Integer.parseInt(frame.getOwner().substring(106, 108) + frame.getOwner().substring(104, 106), 16);
        // A zero byte here forces every zone off, whatever the on mask says.
        boolean allOff = 0 == Integer.parseInt(frame.getOwner().substring(108, 110), 16);
        zoneOnMask = onBit;
        for (int i = 0; i < 16; i++) {
            zones.getZoneBeanList().get(i).setExist(0 != (existBit & (1 << i)));  // 设置分区的存在位
            // Zone names are read for every zone, even ones marked absent.
            String nameString = HexUtils.hexToString(HexUtils.trimTrailingZeros(frame.getOwner().substring(110 + 24 * i, 110 + 24 * i + 24)), "GB2312");
            if (nameString.getBytes(Charset.forName("GB2312")).length <= 12)
                zones.getZoneBeanList().get(i).setName(nameString);
            if (zones.getZoneBeanList().get(i).isExist()) {  // 仅存在的分区读取类型与开关状态
                int valueType = Integer.parseInt(frame.getOwner().substring(6 * i + 4, 6 * i + 6), 16);
                // Zone i's type is the first byte of triplet i, at character 6*i+4; a type that
                // differs from the cached one triggers reset so settings from the old type are not
                // kept.
                if (valueType != zones.getZoneBeanList().get(i).getType()) {
                    zones.getZoneBeanList().get(i).setType(valueType);
                    zones.getZoneBeanList().get(i).reset();
                }
                zones.getZoneBeanList().get(i).setOn(!allOff && 0 != (onBit & (1 << i)));
            } else {
                // Absent zones are always reported off.
                zones.getZoneBeanList().get(i).setOn(false);
            }
        }
        // 得到所有组的包含分区与状态
        Groups groups = SmartBoxCache.getInstance().loadGroups(frame.getDeviceId());
        // Member lists and on flags are cleared first because the loop below only adds members and
        // ORs states into them.
        groups.clearNum();
        groups.setAllOff();
        for (int i = 0; i < 16; i++) {
            // Group i's member mask is the little-endian pair after zone i's type byte; bit j set
            // means zone j belongs to the group.
            int zoneNum = Integer.parseInt(frame.getOwner().substring(6 * i + 8, 6 * i + 10) + frame.getOwner().substring(6 * i + 6, 6 * i + 8), 16);
            for (int j = 0; j < 16; j++) {
                if (0 != (zoneNum & (1 << j))) {
                    groups.getGroupBeanList().get(i).getZoneNum().add(j);
                    // A group counts as on if any member zone is on, which depends on the zone
                    // states having been set in the loop above.
                    groups.getGroupBeanList().get(i).setOn(groups.getGroupBeanList().get(i).isOn() | zones.getZoneBeanList().get(j).isOn());
                }
            }
            // Group names start at character 494, right after the 16 zone names (110 + 16*24).
            String nameString1 = HexUtils.hexToString(HexUtils.trimTrailingZeros(frame.getOwner().substring(494 + 24 * i, 494 + 24 * i + 24)), "GB2312");
            if (nameString1.getBytes(Charset.forName("GB2312")).length <= 12)
                groups.getGroupBeanList().get(i).setName(nameString1);
        }
        // The caches are refreshed and then both objects are stored under the frame's device id.
        SmartBoxCache.getInstance().refreshZones();
        SmartBoxCache.getInstance().refreshGroups();
        SmartBoxCache.getInstance().storeByKey(frame.getDeviceId(), zones);
        SmartBoxCache.getInstance().storeByKey(frame.getDeviceId(), groups);
        return true;
    }

    /** 单色模式的开关状态与名称列表 */
    public static boolean[] parseGeneralModeFlags(Frame frame) {
        // On a wrong length the all-false array is returned, which looks the same as twelve modes
        // that are all off.
        boolean[] flags = new boolean[12];
        // 580 characters: two flag bytes followed by 12 names of 24 bytes (48 characters).
        if (580 != frame.getOwner().length()) return flags;
        for (int i = 0; i < flags.length; i++) {
            // Modes 0..7 come from bits of the first byte; modes 8..11 come from bits 0..3 of the
            // second byte, so mode 9 tests bit 1 of byte 2.
            if (8 > i) {
                flags[i] = 0 != (Integer.parseInt(frame.getOwner().substring(0, 2), 16) & (1 << i));
            } else {
                flags[i] = 0 != (Integer.parseInt(frame.getOwner().substring(2, 4), 16) & (1 << (i - 8)));
            }
            // Names are written into the default module's current general mode list, which
            // therefore needs at least 12 entries.
            String nameString = HexUtils.hexToString(HexUtils.trimTrailingZeros(frame.getOwner().substring(4 + i * 48, 4 + (i + 1) * 48)), "GB2312");
            if (nameString.getBytes(Charset.forName("GB2312")).length <= 24)
                DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(i).setModeName(nameString);
        }
        // releaseModes runs after the names are updated so cached mode data reflects this frame.
        SmartBoxCache.getInstance().releaseModes();
        return flags;
    }

    /** 单色模式参数 */
    public static boolean parseGeneralMode(Frame frame, int modeNum, String modeName) {
        // 30 bytes: colour count, brightness, speed, mode type, W1, W2, then up to eight RGB
        // triplets (24 bytes).
        if (30 * 2 != frame.getOwner().length()) return false;
        GeneralModeBean generalModeBean = new GeneralModeBean();
        generalModeBean.setModeNum(modeNum);
        generalModeBean.setModeName(modeName);
        generalModeBean.setBrt(Integer.parseInt(frame.getOwner().substring(2, 4), 16));
        generalModeBean.setSpeed(Integer.parseInt(frame.getOwner().substring(4, 6), 16));
        generalModeBean.setModeType(Integer.parseInt(frame.getOwner().substring(6, 8), 16));
        generalModeBean.setW1(Integer.parseInt(frame.getOwner().substring(8, 10), 16));
        generalModeBean.setW2(Integer.parseInt(frame.getOwner().substring(10, 12), 16));
        // The count is read last but sits in byte 0; a count of 8 fills exactly characters 12..60.
        int colorCount = Integer.parseInt(frame.getOwner().substring(0, 2), 16);
        for (int i = 0; i < colorCount; i++) {
            int colorR = Integer.parseInt(frame.getOwner().substring(12 + i * 6, 14 + i * 6), 16);
            int colorG = Integer.parseInt(frame.getOwner().substring(14 + i * 6, 16 + i * 6), 16);
            int colorB = Integer.parseInt(frame.getOwner().substring(16 + i * 6, 18 + i * 6), 16);
            generalModeBean.getColorList().add(Color.rgb(colorR, colorG, colorB));
        }
        // With fewer than eight colours, a black entry is appended as a placeholder and the mode
        // is marked not full; for example, a count of 3 yields four list entries.
        if (colorCount < 8) {
            generalModeBean.getColorList().add(Color.BLACK);
            generalModeBean.setFull(false);
        } else generalModeBean.setFull(true);
        // The new bean replaces the entry at modeNum, so modeNum must be a valid index in the
        // current general mode list.
        DeviceRegistry.getDefaultModule().getCurrentGeneralModes().set(modeNum, generalModeBean);
        SmartBoxCache.getInstance().releaseModes();
        return true;
    }

    /** 所有场景的名字与分区值，返回是否有场景名被更新 */
    public static boolean parseScenes(Context context, Frame frame) {
        // 448 characters: 16 scene names of 12 bytes (characters 0..384), then 16 two-byte zone
        // values (characters 384..448).
        if (448 != frame.getOwner().length()) return false;
        boolean isNameChanged = false;
        Scenes scenes = SmartBoxCache.getInstance().loadScenes(frame.getDeviceId());
        // The loop length comes from the cached scene list, and the offsets fit at most 16 scenes.
        for (int i = 0; i < scenes.getSceneBeanList().size(); i++) {
            String nameString = HexUtils.hexToString(HexUtils.trimTrailingZeros(frame.getOwner().substring(24 * i, 24 * (i + 1))), "GB2312");
            if (nameString.getBytes(Charset.forName("GB2312")).length <= 12) {
                // The result only reports name changes; zone values are overwritten without being
                // compared.
                if (!scenes.getSceneBeanList().get(i).getSceneName(context).equals(nameString)) {
                    scenes.getSceneBeanList().get(i).setSceneName(nameString);
                    isNameChanged = true;
                }
            }
            // The two zone bytes are stored in frame order, without the byte swap used for the
            // masks in parseZoneAndGroupState.
            byte[] zones = new byte[2];
            zones[0] = (byte) Integer.parseInt(frame.getOwner().substring(4 * i + 384, 4 * i + 384 + 2), 16);
            zones[1] = (byte) Integer.parseInt(frame.getOwner().substring(4 * i + 384 + 2, 4 * (i + 1) + 384), 16);
            scenes.getSceneBeanList().get(i).setZones(zones);
        }
        // The scenes are stored under the device id even when no name changed.
        SmartBoxCache.getInstance().storeByKey(frame.getDeviceId(), scenes);
        return isNameChanged;
    }

    /** 静态色列表 */
    public static boolean parseStaticColors(Frame frame) {
        // 116 bytes: a type byte whose low digit must be 2, a mode-list selector byte, one more
        // header byte, then entries at a 19-byte (38-character) stride.
        if (232 != frame.getOwner().length()) return false;
        if (0x02 != Integer.parseInt(frame.getOwner().substring(1, 2), 16)) return false;  // 判断模式类型
        // The second byte chooses which mode list of the default module is filled.
        ModeListBean modeListBean = DeviceRegistry.getDefaultModule().getModeList(Integer.parseInt(frame.getOwner().substring(2, 4), 16));
        // Each entry has six colour bytes and a 12-byte name; entry 5 ends at 38*5+42 = 232, the
        // end of the frame.
        for (int i = 0; i < modeListBean.getStaticColorBeanList().size(); i++) {
            modeListBean.getStaticColorBeanList().get(i).getColorBean().setRed(Integer.parseInt(frame.getOwner().substring(38 * i + 6, 38 * i + 8), 16));
            modeListBean.getStaticColorBeanList().get(i).getColorBean().setGreen(Integer.parseInt(frame.getOwner().substring(38 * i + 8, 38 * i + 10), 16));
            modeListBean.getStaticColorBeanList().get(i).getColorBean().setBlue(Integer.parseInt(frame.getOwner().substring(38 * i + 10, 38 * i + 12), 16));
            modeListBean.getStaticColorBeanList().get(i).getColorBean().setW1(Integer.parseInt(frame.getOwner().substring(38 * i + 12, 38 * i + 14), 16));
            modeListBean.getStaticColorBeanList().get(i).getColorBean().setW2(Integer.parseInt(frame.getOwner().substring(38 * i + 14, 38 * i + 16), 16));
            modeListBean.getStaticColorBeanList().get(i).getColorBean().setBrt(Integer.parseInt(frame.getOwner().substring(38 * i + 16, 38 * i + 18), 16));
            String nameString = HexUtils.hexToString(HexUtils.trimTrailingZeros(frame.getOwner().substring(38 * i + 18, 38 * i + 42)), "GB2312");
            if (nameString.getBytes(Charset.forName("GB2312")).length <= 12)
                modeListBean.getStaticColorBeanList().get(i).setName(nameString);
        }
        SmartBoxCache.getInstance().releaseModes();
        return true;
    }

    /** 所有高级模式的开关状态、次数与名称 */
    public static boolean[] parseAdvanceModeFlags(Frame frame) {
        // On a wrong length four false flags are returned, which looks the same as four modes that
        // are all off.
        boolean[] result = new boolean[4];
        // 102 bytes: a flag byte, four play-count bytes, four 24-byte names, then one play-time
        // byte.
        if (204 != frame.getOwner().length()) return result;
        for (int i = 0; i < 4; i++) {
            result[i] = 0 != (Integer.parseInt(frame.getOwner().substring(0, 2), 16) & (1 << i));
            AdvanceModeBean advanceModeBean = (AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(i);
            // The play count of mode i is byte i+1, for example characters 4..6 for mode 1.
            advanceModeBean.setTimes(Integer.parseInt(frame.getOwner().substring(2 + 2 * i, 4 + 2 * i), 16));
            String modeNameString = HexUtils.hexToString(HexUtils.trimTrailingZeros(frame.getOwner().substring(10 + 48 * i, 10 + 48 * (i + 1))), "GB2312");
            if (modeNameString.getBytes(Charset.forName("GB2312")).length <= 24)
                ((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(i)).setModeName(modeNameString);
        }
        // 最后一个字节为全部模式的播放时长
        DeviceRegistry.getDefaultModule().getCurrentMode().setAllPlayTime(Integer.parseInt(frame.getOwner().substring(202, 204), 16));
        SmartBoxCache.getInstance().releaseModes();
        return result;
    }

    /** 指定高级模式的颜色列表 */
    public static boolean parseAdvanceModeColors(Frame frame) {
        // 107 bytes: mode number, colour count, one unread byte, then colour entries of 10 bytes
        // (20 characters) each.
        if (214 != frame.getOwner().length()) return false;
        int modeNum = Integer.parseInt(frame.getOwner().substring(0, 2), 16);
        int colorCount = Integer.parseInt(frame.getOwner().substring(2, 4), 16);
        List<AdvanceModeColorBean> colorDataList = new ArrayList<>();
        // A count above 8 skips every entry, so the list ends up holding only the trailing empty
        // colour.
        if (8 >= colorCount) {
            for (int i = 0; i < colorCount; i++) {
                AdvanceModeColorBean advanceModeColorBean = new AdvanceModeColorBean();
                advanceModeColorBean.setRed(Integer.parseInt(frame.getOwner().substring(6 + 20 * i, 8 + 20 * i), 16));
                advanceModeColorBean.setGreen(Integer.parseInt(frame.getOwner().substring(8 + 20 * i, 10 + 20 * i), 16));
                advanceModeColorBean.setBlue(Integer.parseInt(frame.getOwner().substring(10 + 20 * i, 12 + 20 * i), 16));
                advanceModeColorBean.setW1(Integer.parseInt(frame.getOwner().substring(12 + 20 * i, 14 + 20 * i), 16));
                advanceModeColorBean.setW2(Integer.parseInt(frame.getOwner().substring(14 + 20 * i, 16 + 20 * i), 16));
                advanceModeColorBean.setBrt(Integer.parseInt(frame.getOwner().substring(16 + 20 * i, 18 + 20 * i), 16));
                // Stay and gradient times are kept as raw 4-character hex strings, not converted
                // to numbers.
                advanceModeColorBean.setStayTime(frame.getOwner().substring(18 + 20 * i, 22 + 20 * i));
                advanceModeColorBean.setGradientTime(frame.getOwner().substring(22 + 20 * i, 26 + 20 * i));
                colorDataList.add(advanceModeColorBean);
            }
        }
        // 末尾追加一个空颜色
        colorDataList.add(new AdvanceModeColorBean());
        ((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(modeNum)).setColorDataList(colorDataList);
        SmartBoxCache.getInstance().releaseModes();
        return true;
    }

    /** 校验应答码与指令字 */
    public static boolean isMatchingReply(Frame frame, int keyword) {
        // A reply is two bytes: 0x81 (129) then the echoed command keyword; for example, "8130"
        // matches keyword 0x30.
        if (2 * 2 != frame.getOwner().length()) return false;
        if (129 != Integer.parseInt(frame.getOwner().substring(0, 2), 16) || keyword !=Integer.parseInt(frame.getOwner().substring(2, 4), 16)) return false;
        return true;
    }

    /** 校验应答码与指令字 */
    public static boolean isMatchingAck(Frame frame, int keyword) {
        // Performs the same check as isMatchingReply: two bytes, 0x81 first and the keyword
        // second.
        if (2 * 2 != frame.getOwner().length()) return false;
        if (129 != Integer.parseInt(frame.getOwner().substring(0, 2), 16) || keyword != Integer.parseInt(frame.getOwner().substring(2, 4), 16)) return false;
        return true;
    }

    /** 首字节与第二字节低位 */
    public static int[] parseCodeAndValue(Frame frame) {
        if (2 * 2 != frame.getOwner().length()) return null;
        // Returns the whole first byte but only the low hex digit of the second; "81F5" gives
        // {129, 5}.
        return new int[]{Integer.parseInt(frame.getOwner().substring(0, 2), 16), Integer.parseInt(frame.getOwner().substring(3, 4), 16)};
    }

    /** 读取参数 */
    public static int parseReadParam(Frame frame) {
        if (2 * 2 != frame.getOwner().length()) return -100;
        // Only the low digit of the first byte must be 8, so "0812" and "1812" both return 0x12
        // (18); otherwise the result is -100.
        if (8 == Integer.parseInt(frame.getOwner().substring(1, 2), 16)) {
            return Integer.parseInt(frame.getOwner().substring(2, 4), 16);
        }
        return -100;
    }

    /**
     * Reads a one-byte frame and returns its low hex digit, so "A3" gives 3; any other length
     * gives -100.
     */
    public static int parseSingleByte(Frame frame) {
        if (2 != frame.getOwner().length()) return -100;
        return Integer.parseInt(frame.getOwner().substring(1, 2), 16);
    }

    public static SetZoneInfoResult parseSetZoneInfoResult(Frame frame) {
        if (38 != frame.getOwner().length()) return null;
        SetZoneInfoResult setZoneInfoResult = new SetZoneInfoResult();
        setZoneInfoResult.setResCode(Integer.parseInt(frame.getOwner().substring(0, 2), 16));
        // 19 bytes: result code, little-endian exist mask, then 16 zone type bytes handed to
        // parseTypeString as text.
        setZoneInfoResult.setExistBit(Integer.parseInt(frame.getOwner().substring(4, 6) + frame.getOwner().substring(2, 4), 16));
        setZoneInfoResult.parseTypeString(frame.getOwner().substring(6, 38));
        return setZoneInfoResult;
    }

    /**
     * True for a one-byte frame whose low hex digit is 1, such as "01" or "F1".
     */
    public static boolean isOkResponse(Frame frame) {
        return 2 == frame.getOwner().length() && 1 == Integer.parseInt(frame.getOwner().substring(1, 2), 16);
    }

    /** 所有定时 */
    public static boolean parseTimings(Frame frame) {
        // 288 characters are 16 timing slots of 9 bytes (18 characters) each.
        if (288 != frame.getOwner().length()) return false;
        // Clearing first means the cached list holds only this frame's non-empty slots.
        SmartBoxCache.getInstance().getTimings().clear();
        for (int i = 0; i < 16; i++) {
            // Only the first hex digit of a slot's first byte is examined; the second digit is
            // never read.
            if (14 == Integer.parseInt(frame.getOwner().substring(18 * i, 18 * i + 1), 16)) continue; // 首位为 E 表示空 跳过
            TimingBean timingBean = new TimingBean();
            // Any first digit other than E or F still creates an entry, marked off.
            timingBean.setOn(0x0F == Integer.parseInt(frame.getOwner().substring(18 * i, 18 * i + 1), 16)); // 首位为 F 表示打开
            // The slot index is stored as the number, so empty slots leave gaps in numbering
            // rather than shifting later entries.
            timingBean.setNum(i);
            // The 4-byte app id is kept as its 8-character hex string.
            timingBean.setAppId(frame.getOwner().substring(18 * i + 2, 18 * i + 10));
            timingBean.setHour(Integer.parseInt(frame.getOwner().substring(18 * i + 10, 18 * i + 12), 16));
            timingBean.setMin(Integer.parseInt(frame.getOwner().substring(18 * i + 12, 18 * i + 14), 16));
            timingBean.setRepeatTime(Integer.parseInt(frame.getOwner().substring(18 * i + 14, 18 * i + 16), 16));
            timingBean.setSceneNum(Integer.parseInt(frame.getOwner().substring(18 * i + 16, 18 * i + 18), 16));
            SmartBoxCache.getInstance().getTimings().add(timingBean);
        }
        return true;
    }

    public static int parseHexByte(Frame frame) {
        // A wrong length returns 0x11, which cannot be told apart from a real "11" reply.
        if (2 != frame.getOwner().length()) return 0x11;
        return Integer.parseInt(frame.getOwner(), 16);
    }

    /**
     * 31 bytes: 0x81 followed by two 15-byte GB2312 names.
     */
    public static String[] parseTwoNames(Frame frame) {
        if (62 != frame.getOwner().length()) return null;
        if (129 != Integer.parseInt(frame.getOwner().substring(0, 2), 16)) return null;
        // These names are decoded without trimTrailingZeros, unlike the other name fields in this
        // class.
        String nameStringBoxA = HexUtils.hexToString(frame.getOwner().substring(2, 2 + 30), "GB2312");
        String nameStringBoxB = HexUtils.hexToString(frame.getOwner().substring(32, 32 + 30), "GB2312");
        return new String[]{nameStringBoxA, nameStringBoxB};
    }

    /**
     * Checks only that the reply is a single byte; its value is not examined.
     */
    public static boolean isShortStatus(Frame frame) {
        return 2 == frame.getOwner().length();
    }

    /** 所有分区的开关状态 */
    public static boolean parseZoneOnOffStates(Frame frame) {
        // 0x82 followed by one state byte for each of the 16 cached zones.
        if (2 + 16 * 2 != frame.getOwner().length()) return false;
        if (0x82 != Integer.parseInt(frame.getOwner().substring(0, 2), 16)) return false;
        for (int i = 0; i < 16; i++) {
            SmartBoxCache.getInstance().getZones().get(i).setOnOffState(Integer.parseInt(frame.getOwner().substring(2 + i * 2, 4 + i * 2), 16));
        }
        return true;
    }

    /** 解析分区编号与调光值 */
    public static List<ZoneBean> parseZones(Context context, Frame frame) {
        // Has no length check; only the first byte must be 0x83 (131), and otherwise an empty
        // immutable list is returned.
        if (Integer.parseInt(frame.getOwner().substring(0, 2), 16) != 131) return Collections.emptyList(); // 判断命令码
        List<ZoneBean> zoneBeanList = new ArrayList<>();
        // Entries are 2 bytes after the code byte, so a length of 2+4n characters gives n
        // iterations; for example, 10 characters give 2 entries.
        for (int i = 0; i < frame.getOwner().length() / 4; i++) {
            int number = Integer.parseInt(frame.getOwner().substring(4 * i + 2, 4 * i + 4), 16);
            // Zone numbers of 16 or more are skipped, so the result can be shorter than the entry
            // count.
            if (16 > number) { // 当为有效分区时
                ZoneBean zoneBean = new ZoneBean();
                zoneBean.setNum(number);
                // The name comes from the cached zone with that number, so the zone cache needs at
                // least 16 entries.
                zoneBean.setName(SmartBoxCache.getInstance().getZones().get(number).getName(context));
                zoneBean.setDimmingValue(Integer.parseInt(frame.getOwner().substring(4 * i + 4, 4 * i + 6), 16));
                zoneBeanList.add(zoneBean);
            }
        }
        return zoneBeanList;
    }
}
