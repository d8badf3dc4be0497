// Stand-in for the LED controller (a device, not rebuilt): keeps what the CmdManager108 frames set and answers them as FramePacketParser and ResponseParser read replies.
package standin;

import com.cyrafen.module.control.wifi_108.model.cmd.CmdConstants108;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.zip.CRC32;

/**
 * Request frame (Cmd108): 55 AA index type function user(3) zones(2) length data.. sum(2) EA.
 * Reply frame (read by FramePacketParser): 55 AA index type replyCode user(3) zones(2) length(2)
 * data.. sum(2) EA, where index, type, user and zones echo the request. A reply's first data byte
 * is 0x80 | sub-command for commands whose first unit picks a sub-command; other set commands are
 * answered with the single byte 0x01.
 */
public class ControllerLogic {

    private static final int ZONES = 16;
    private static final int ACK = 0x01;
    private static final long PUSH_DELAY_MS = 1000;
    /** Preset colours of a new controller, in the order of the app's default_color array. */
    private static final int[] PRESETS = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF};

    /** Answers a frame with the error reply (RES_CODE_ERROR) and this error code. */
    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code) {
            this.code = code;
        }
    }

    /** Modes and preset colours are kept per lamp type, the type byte of the frame. */
    private static final class Modes {
        final byte[][] general = new byte[12][];
        final byte[][] generalName = new byte[12][24];
        int generalPlay;
        final byte[][] advance = new byte[4][];
        final int[] times = new int[4];
        int advanceFlags;
        int allPlayTime;
        final byte[][] statics = new byte[6][19];

        Modes() {
            for (int i = 0; i < 12; i++) general[i] = defaultGeneral();
            for (int i = 0; i < 4; i++) advance[i] = defaultAdvance(i);
            for (int i = 0; i < 6; i++) {
                statics[i][0] = (byte) i;
                statics[i][1] = (byte) (PRESETS[i] >> 16);
                statics[i][2] = (byte) (PRESETS[i] >> 8);
                statics[i][3] = (byte) PRESETS[i];
                statics[i][6] = (byte) 0xFF;
            }
        }

        /** Colour count 0, brightness 0xFF, speed 4, smooth pattern: GeneralModeBean's defaults. */
        static byte[] defaultGeneral() {
            byte[] mode = new byte[30];
            mode[1] = (byte) 0xFF;
            mode[2] = 4;
            mode[3] = 2;
            return mode;
        }

        /** Mode number, colour count, setting type, 8 colours of 10 bytes and a 24-byte name. */
        static byte[] defaultAdvance(int num) {
            byte[] mode = new byte[107];
            mode[0] = (byte) num;
            return mode;
        }
    }

    /** A paired key switch (types 1 to 3) or human sensor (type 4). */
    private static final class Accessory {
        final int type;
        final byte[] id;
        final byte[] name = new byte[24];
        /** The human sensor's parameter block, laid out as ResponseParser.parseHumanSensor reads it. */
        final byte[] sensor = new byte[29];
        /** Per key: channel number, associate type, associate number, function, 12-byte name. */
        final byte[][] channels = new byte[4][16];

        Accessory(int type, byte[] id) {
            this.type = type;
            this.id = id;
            for (int i = 0; i < 4; i++) channels[i][0] = (byte) (i + 1);
        }

        boolean isOn() {
            if (type == 4) return sensor[4] != 0;
            for (byte[] channel : channels) if (channel[1] != 0) return true;
            return false;
        }
    }

    private final int[] zoneType = new int[ZONES];
    private int existMask;
    private int onMask;
    private boolean lightsOn;
    private final byte[][] zoneName = new byte[ZONES][12];
    private final byte[][] zoneColor = new byte[ZONES][6];
    private final int[] lightOnState = new int[ZONES];
    private final int[] dimming = new int[ZONES];
    private final int[] groupMask = new int[16];
    private final byte[][] groupName = new byte[16][12];
    private final byte[][] sceneName = new byte[16][12];
    private final int[] sceneMask = new int[16];
    private final int[] sceneOn = new int[16];
    private final byte[][][] sceneColor = new byte[16][ZONES][6];
    private final Modes[] modes = new Modes[16];
    private final byte[][] timers = new byte[16][];
    private final int[] clock = new int[8];
    private final List<Accessory> accessories = new ArrayList<>();
    private int nextAccessoryId = 0xA00001;
    private Object pendingLearn;
    private volatile boolean accessoryInReach = true;
    private String softwareVersion = "SVer000.000.001";
    private final String hardwareVersion = "HVer000.000.001";
    private final List<byte[]> firmware = new ArrayList<>();

    private volatile Consumer<byte[]> pushListener;
    private volatile Runnable resetListener;
    private final ScheduledExecutorService pushes = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "controller-push");
        thread.setDaemon(true);
        return thread;
    });

    /** The request being answered, and its data units (unit 1 is d[0]). */
    private byte[] req;
    private byte[] d;

    public ControllerLogic() {
        // A new controller has one light of each lamp type on zones 0 to 4, all switched off.
        int[] types = {1, 2, 4, 8, 9};
        Arrays.fill(zoneType, 1);
        for (int i = 0; i < types.length; i++) {
            zoneType[i] = types[i];
            existMask |= 1 << i;
        }
        for (byte[] color : zoneColor) color[5] = (byte) 0xFF;
    }

    /** The six colour units the last setColor (or scene run) left on a zone; no command reads them back. */
    public synchronized byte[] zoneColor(int zone) {
        return zoneColor[zone].clone();
    }

    /** With no accessory in reach, a learning request is acknowledged and then never answered. */
    public void setAccessoryInReach(boolean inReach) {
        accessoryInReach = inReach;
    }

    public void setPushListener(Consumer<byte[]> listener) {
        pushListener = listener;
    }

    /** Told when the app resets the controller's password, as unbinding does. */
    public void setResetListener(Runnable listener) {
        resetListener = listener;
    }

    public synchronized List<byte[]> handle(byte[] data) {
        List<byte[]> replies = new ArrayList<>();
        // Without the head and end bytes there is no frame to answer.
        if (data == null || data.length < 14 || (data[0] & 0xFF) != CmdConstants108.HEAD_1
                || (data[1] & 0xFF) != CmdConstants108.HEAD_2 || (data[data.length - 1] & 0xFF) != CmdConstants108.END) {
            return replies;
        }
        req = data;
        d = Arrays.copyOfRange(data, 11, data.length - 3);
        int fn = data[4] & 0xFF;
        try {
            // An upgrade block does not fit the length byte, which then says 255.
            if ((data[10] & 0xFF) != d.length && !((data[10] & 0xFF) == 255 && d.length > 255)) {
                throw new Refused(CmdConstants108.ERROR_CODE_DATA_LENGTH);
            }
            byte[] answer = answer(fn);
            replies.add(frame(req, fn == 0x0E ? CmdConstants108.RES_CODE_EXECUTE_GENERAL_MODE : fn | 0x80, answer));
            // The accessory list comes in two pages; the second one ends the app's wait for more.
            if (fn == 0x46) replies.add(frame(req, fn | 0x80, accessoryList(1)));
        } catch (Refused e) {
            replies.add(frame(req, CmdConstants108.RES_CODE_ERROR, bytes(e.code)));
        }
        return replies;
    }

    private byte[] answer(int fn) {
        switch (fn) {
            case 0x01: // setColor: the colour units go to every zone of the frame's zone mask
                need(6);
                for (int z : zones(frameZones())) zoneColor[z] = units(1, 6);
                return bytes(ACK);
            case 0x02: // setDeviceInfo: zone or group name, zone type (0 disables the zone)
                return setDeviceInfo();
            case 0x03: // setGeneralModeInfo
                return setGeneralMode();
            case 0x04: // setGroupInfo: the zone masks of all groups, then one group's number and name
                need(45);
                int group = index(u(33), 16);
                for (int i = 0; i < 16; i++) groupMask[i] = u(1 + 2 * i) | u(2 + 2 * i) << 8;
                groupName[group] = units(34, 12);
                return bytes(ACK);
            case 0x05: // setZoneOnState: 1 switches the target zones, 2 all zones (on restores them)
                return setZoneOnState();
            case 0x06: // getZoneOnOffState: no parser reads its reply
                return bytes(ACK);
            case 0x07: // setSceneInfo: rename, save the chosen zones' lights, or run
                return setScene();
            case 0x08: // getSceneInfo
                return sceneInfo();
            case 0x09: // getDeviceInfo
                return deviceInfo();
            case 0x0A: // getAdvanceModeStateAndName
                return advanceModeFlags();
            case 0x0B: // getAdvanceModeInfo
                need(1);
                return modes().advance[index(u(1), 4)];
            case 0x0C: // executeAdvanceMode: 1 plays one mode with each mode's times, 2 the play list
                return executeAdvanceMode();
            case 0x0D: // setAdvanceModeInfo: only setting type 2 (save) stores it
                need(107);
                int advance = index(u(1), 4);
                index(u(2), 9);
                if (u(3) == 2) modes().advance[advance] = units(1, 107);
                return bytes(ACK);
            case 0x0E: // executeGeneralMode: the modes' play bits
                need(3);
                modes().generalPlay = u(2) | u(3) << 8;
                return bytes(ACK);
            case 0x0F: // learnDevice: confirm (2) pairs a light of the frame's type to the zones
                need(1);
                if (u(1) == 2) {
                    for (int z : zones(frameZones())) {
                        existMask |= 1 << z;
                        zoneType[z] = req[3] & 0xFF;
                    }
                }
                return bytes(0x80 | u(1));
            case 0x10: // setModeName: type 1 general, 2 advanced
                need(26);
                if (u(1) == 1) {
                    modes().generalName[index(u(2), 12)] = units(3, 24);
                } else {
                    System.arraycopy(d, 2, modes().advance[index(u(2), 4)], 83, 24);
                }
                return bytes(ACK);
            case 0x20: // getGeneralModeName
                return generalModeNames();
            case 0x30: // getGeneralModeInfo
                need(1);
                return modes().general[index(u(1), 12)];
            case 0x41: // calibrateTime
                need(8);
                for (int i = 0; i < 8; i++) clock[i] = u(i + 1);
                return bytes(ACK);
            case 0x42: // addOrEditTiming
                return setTiming();
            case 0x43: // validOrRemoveTiming: 1 on, 2 off, 3 remove
                need(2);
                int timer = index(u(1), 16);
                if (timers[timer] == null || u(2) < 1 || u(2) > 3) throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
                if (u(2) == 3) {
                    timers[timer] = null;
                } else {
                    timers[timer][0] = (byte) ((u(2) == 1 ? 0xF0 : 0x00) | timer);
                }
                return bytes(ACK);
            case 0x44: // getTimingInfo
                return timings();
            case 0x45: // human sensor commands
                return humanSensor();
            case 0x46: // getIntelligentDeviceInfo
                return accessoryList(0);
            case 0x47: // key switch commands
                return keySwitch();
            case 0x48: // learnIntelligentDevice (1) and its cancel (2)
                return learnAccessory();
            case 0x49: // mode static colours: 1 sets one, 2 reads all six
                return staticColors();
            case 0x50: // firmware: 1 version, 2 start upgrade, 3 upgrade block
                return firmware();
            case 0x51: // resetGeneralModeInfo
            case 0x53: // resetAdvanceModeInfo
                need(2);
                Modes m = modes();
                if (fn == 0x51) {
                    m.general[index(u(2), 12)] = Modes.defaultGeneral();
                    m.generalName[u(2)] = new byte[24];
                } else {
                    m.advance[index(u(2), 4)] = Modes.defaultAdvance(u(2));
                    m.times[u(2)] = 0;
                }
                return bytes(0x81, u(2));
            case 0x52: // resetPassword (unbind): the reset is reported once the answer has gone
                if (resetListener != null) pushes.schedule(resetListener, PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
                return bytes(ACK);
            case 0x54: // dimming calibration: 1 saves values, 2 previews one, 3 reads them
                return dimming();
            case 0x55: // power-on state: 1 sets it for the frame's zones, 2 reads all zones
                need(1);
                if (u(1) == 2) {
                    byte[] states = new byte[ZONES + 1];
                    states[0] = (byte) 0x82;
                    for (int i = 0; i < ZONES; i++) states[i + 1] = (byte) lightOnState[i];
                    return states;
                }
                if (u(1) != 1) throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
                need(2);
                for (int z : zones(frameZones())) lightOnState[z] = u(2);
                return bytes(0x81);
            default:
                throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        }
    }

    // ===== zones, groups, scenes =====

    private byte[] setDeviceInfo() {
        need(15);
        int num = index(u(1), ZONES);
        if (u(3) == 1) {
            groupName[num] = units(4, 12);
        } else {
            if (u(2) == 0) {
                existMask &= ~(1 << num);
            } else {
                existMask |= 1 << num;
                zoneType[num] = u(2);
            }
            zoneName[num] = units(4, 12);
        }
        // Result code 1, the exist mask (low byte first) and every zone's type.
        byte[] result = new byte[3 + ZONES];
        result[0] = 1;
        result[1] = (byte) existMask;
        result[2] = (byte) (existMask >> 8);
        for (int i = 0; i < ZONES; i++) result[3 + i] = (byte) zoneType[i];
        return result;
    }

    private byte[] setZoneOnState() {
        need(6);
        boolean on = u(6) != 0;
        if (u(1) == 2) {
            // All off keeps the on mask, so all on can bring the same zones back.
            int mask = u(2) | u(3) << 8;
            if (on) onMask = mask;
            lightsOn = on;
        } else {
            int mask = u(4) | u(5) << 8;
            if (!lightsOn) {
                onMask = 0;
                lightsOn = true;
            }
            onMask = on ? onMask | mask : onMask & ~mask;
        }
        return bytes(ACK);
    }

    private byte[] deviceInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        le16(out, existMask);
        for (int i = 0; i < ZONES; i++) {
            out.write(zoneType[i]);
            le16(out, groupMask[i]);
        }
        // Two bytes the app does not read, then the on mask and whether the lights are on at all.
        le16(out, 0);
        le16(out, onMask);
        out.write(lightsOn ? 1 : 0);
        for (byte[] name : zoneName) out.writeBytes(name);
        for (byte[] name : groupName) out.writeBytes(name);
        return out.toByteArray();
    }

    private byte[] setScene() {
        need(15);
        int scene = index(u(2) - 1, 16);
        if (u(1) == 2) {
            sceneName[scene] = units(4, 12);
        } else if (u(3) == 1) {
            sceneName[scene] = units(4, 12);
            sceneMask[scene] = frameZones();
            sceneOn[scene] = lightsOn ? onMask & sceneMask[scene] : 0;
            for (int z : zones(sceneMask[scene])) sceneColor[scene][z] = zoneColor[z].clone();
        } else {
            if (!lightsOn) onMask = 0;
            lightsOn = true;
            onMask = onMask & ~sceneMask[scene] | sceneOn[scene];
            for (int z : zones(sceneMask[scene])) zoneColor[z] = sceneColor[scene][z].clone();
        }
        return bytes(ACK);
    }

    private byte[] sceneInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] name : sceneName) out.writeBytes(name);
        for (int mask : sceneMask) le16(out, mask);
        return out.toByteArray();
    }

    private byte[] dimming() {
        need(1);
        switch (u(1)) {
            case 1:
                for (int i = 2; i + 1 <= d.length; i += 2) dimming[index(u(i), ZONES)] = u(i + 1);
                return bytes(0x81);
            case 2:
                need(2);
                return bytes(0x82);
            case 3:
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(0x83);
                for (int z : zones(existMask)) {
                    out.write(z);
                    out.write(dimming[z]);
                }
                return out.toByteArray();
            default:
                throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        }
    }

    // ===== modes =====

    private Modes modes() {
        int type = req[3] & 0x0F;
        if (modes[type] == null) modes[type] = new Modes();
        return modes[type];
    }

    private byte[] setGeneralMode() {
        need(31);
        int num = index(u(1), 12);
        int count = index(u(7), 9);
        byte[] mode = new byte[30];
        mode[0] = (byte) count;
        mode[1] = d[3]; // brightness
        mode[2] = d[2]; // speed
        mode[3] = d[1]; // pattern type
        mode[4] = d[4];
        mode[5] = d[5];
        System.arraycopy(d, 7, mode, 6, 24);
        modes().general[num] = mode;
        return bytes(ACK);
    }

    private byte[] generalModeNames() {
        Modes m = modes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        le16(out, m.generalPlay);
        for (byte[] name : m.generalName) out.writeBytes(name);
        return out.toByteArray();
    }

    private byte[] executeAdvanceMode() {
        need(6);
        Modes m = modes();
        if (u(1) == 2) {
            m.advanceFlags = u(3);
            m.allPlayTime = u(4);
        } else {
            m.advanceFlags = u(2);
            for (int i = 0; i < 4; i++) m.times[i] = u(3 + i);
        }
        return bytes(ACK);
    }

    private byte[] advanceModeFlags() {
        Modes m = modes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(m.advanceFlags);
        for (int times : m.times) out.write(times);
        for (byte[] mode : m.advance) out.write(mode, 83, 24);
        out.write(m.allPlayTime);
        return out.toByteArray();
    }

    private byte[] staticColors() {
        need(1);
        Modes m = modes();
        if (u(1) == 2) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x82);
            out.write(req[3]);
            for (byte[] color : m.statics) out.writeBytes(color);
            return out.toByteArray();
        }
        if (u(1) != 1) throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        need(20);
        int slot = index(u(2), 6);
        m.statics[slot] = units(2, 19);
        return bytes(0x81);
    }

    // ===== timers =====

    private byte[] setTiming() {
        need(9);
        int num = u(1);
        if (num == 0xFF) {
            // A new timer takes the first free slot and starts switched on.
            for (num = 0; num < 16 && timers[num] != null; num++) ;
        }
        index(num, 16);
        byte state = timers[num] == null ? (byte) (0xF0 | num) : timers[num][0];
        timers[num] = new byte[]{state, d[5], d[6], d[7], d[8], d[2], d[3], d[1], d[4]};
        return bytes(ACK);
    }

    private byte[] timings() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 16; i++) {
            byte[] empty = new byte[9];
            empty[0] = (byte) (0xE0 | i);
            out.writeBytes(timers[i] == null ? empty : timers[i]);
        }
        return out.toByteArray();
    }

    // ===== accessories =====

    private Accessory accessory(int from, boolean sensor) {
        byte[] id = units(from, 3);
        for (Accessory a : accessories) {
            if (Arrays.equals(a.id, id) && (a.type == 4) == sensor) return a;
        }
        throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
    }

    private byte[] accessoryList(int page) {
        // A page, 0xD1 then 0xD2, holds 16 places of 29 bytes: type, id, on flag, name.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(page == 0 ? CmdConstants108.RES_TYPE_QUERY_INTELLIGENT_DEVICE_INFO_ONE : CmdConstants108.RES_TYPE_QUERY_INTELLIGENT_DEVICE_INFO_TWO);
        for (int i = 16 * page; i < 16 * page + 16; i++) {
            if (i < accessories.size()) {
                Accessory a = accessories.get(i);
                out.write(a.type);
                out.writeBytes(a.id);
                out.write(a.isOn() ? 1 : 0);
                out.writeBytes(a.name);
            } else {
                out.writeBytes(new byte[29]);
            }
        }
        return out.toByteArray();
    }

    private byte[] humanSensor() {
        need(4);
        int sub = u(1);
        Accessory sensor = accessory(2, true);
        switch (sub) {
            case 1: // on or off
                need(5);
                sensor.sensor[4] = (byte) (u(5) == 0 ? 0 : 1);
                break;
            case 2: // trigger effect, delayed effect and delay minutes
                need(22);
                System.arraycopy(d, 4, sensor.sensor, 5, 9);
                System.arraycopy(d, 13, sensor.sensor, 20, 9);
                break;
            case 3: // time window, frequency and repeat days
                need(10);
                System.arraycopy(d, 4, sensor.sensor, 14, 6);
                break;
            case 4: // delay close time: no reply reads it back
                break;
            case 5: // parameters
                byte[] info = sensor.sensor.clone();
                info[0] = (byte) 0x85;
                System.arraycopy(sensor.id, 0, info, 1, 3);
                return info;
            case 6: // rename
                need(28);
                System.arraycopy(d, 4, sensor.name, 0, 24);
                break;
            case 7: // remove
                accessories.remove(sensor);
                break;
            case 8: // test: started now, the sensor reports a detection shortly after
                byte[] header = req.clone();
                push(() -> frame(header, CmdConstants108.RES_CODE_SET_HUMAN_SENSOR_INFO, bytes(0x88, 2)));
                return bytes(0x88, 1);
            default:
                throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        }
        return bytes(0x80 | sub);
    }

    private byte[] keySwitch() {
        need(6);
        int type = u(1);
        Accessory keySwitch = accessory(2, false);
        if (keySwitch.type != type) throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        int op = u(6);
        switch (op) {
            case 1: // associate a group, zone or scene (with a function) to one key
            case 2:
            case 3:
                need(20);
                byte[] channel = keySwitch.channels[index(u(5) - 1, 4)];
                channel[1] = (byte) op;
                channel[2] = d[6];
                channel[3] = d[7];
                System.arraycopy(d, 8, channel, 4, 12);
                break;
            case 4: // cancel a key's association
                byte[] cancelled = keySwitch.channels[index(u(5) - 1, 4)];
                Arrays.fill(cancelled, 1, 4, (byte) 0);
                break;
            case 5: // rename the switch
                need(30);
                System.arraycopy(d, 6, keySwitch.name, 0, 24);
                break;
            case 6: // all keys' associations and names
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(type);
                out.write(0x86);
                for (byte[] c : keySwitch.channels) out.writeBytes(c);
                return out.toByteArray();
            case 7: // remove
                accessories.remove(keySwitch);
                break;
            default:
                throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        }
        return bytes(type, 0x80 | op);
    }

    private byte[] learnAccessory() {
        need(2);
        int type = u(1);
        if (type < 1 || type > 4 || u(2) < 1 || u(2) > 2) throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        if (u(2) == 2) {
            pendingLearn = null;
            return bytes(type, 0x82);
        }
        if (!accessoryInReach) return bytes(type, 0x81);
        // The new accessory answers after a short delay: learn state 1 and its id, or state 2
        // when all 16 places are taken.
        Object learn = new Object();
        pendingLearn = learn;
        byte[] header = req.clone();
        push(() -> {
            if (pendingLearn != learn) return null;
            pendingLearn = null;
            if (accessories.size() >= 16) {
                return frame(header, CmdConstants108.RES_CODE_LEARN_INTELLIGENT_DEVICE, bytes(2, 0, 0, 0));
            }
            int id = nextAccessoryId++;
            Accessory a = new Accessory(type, bytes(id >> 16, id >> 8, id));
            accessories.add(a);
            return frame(header, CmdConstants108.RES_CODE_LEARN_INTELLIGENT_DEVICE, bytes(1, id >> 16, id >> 8, id));
        });
        return bytes(type, 0x81);
    }

    // ===== firmware =====

    private byte[] firmware() {
        need(1);
        switch (u(1)) {
            case 1: // software and hardware version, 15 bytes each
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(0x81);
                out.writeBytes(softwareVersion.getBytes());
                out.writeBytes(hardwareVersion.getBytes());
                return out.toByteArray();
            case 2: // ready to take blocks
                firmware.clear();
                return bytes(0x82);
            case 3:
                return upgradeBlock();
            default:
                throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        }
    }

    /**
     * A block is sub-command 3, block count and block number (4 bytes each, low byte first), the
     * data and its CRC32. The last frame has no data and the CRC32 of all blocks. Each is answered
     * with 0x83, a status (0 taken, 2 error, 3 done), block count and block number.
     */
    private byte[] upgradeBlock() {
        need(13);
        int total = le32(1);
        int block = le32(5);
        long crc = le32(d.length - 4) & 0xFFFFFFFFL;
        byte[] data = Arrays.copyOfRange(d, 9, d.length - 4);
        int status;
        if (data.length == 0) {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            for (byte[] b : firmware) image.writeBytes(b);
            status = firmware.size() == total && crc32(image.toByteArray()) == crc ? 3 : 2;
            if (status == 3) {
                int minor = Integer.parseInt(softwareVersion.substring(12)) + 1;
                softwareVersion = softwareVersion.substring(0, 12) + String.format(Locale.ROOT, "%03d", minor);
            }
            firmware.clear();
        } else if (crc32(data) != crc || block < 1 || block > firmware.size() + 1) {
            status = 2;
        } else {
            // A block sent again replaces the copy taken before.
            if (block <= firmware.size()) {
                firmware.set(block - 1, data);
            } else {
                firmware.add(data);
            }
            status = 0;
        }
        byte[] reply = new byte[10];
        reply[0] = (byte) 0x83;
        reply[1] = (byte) status;
        System.arraycopy(d, 1, reply, 2, 8);
        return reply;
    }

    // ===== frames and helpers =====

    private void push(Supplier<byte[]> frame) {
        pushes.schedule(() -> {
            byte[] payload;
            synchronized (this) {
                payload = frame.get();
            }
            Consumer<byte[]> listener = pushListener;
            if (payload != null && listener != null) listener.accept(payload);
        }, PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private static byte[] frame(byte[] request, int code, byte[] data) {
        byte[] reply = new byte[15 + data.length];
        reply[0] = (byte) CmdConstants108.HEAD_1;
        reply[1] = (byte) CmdConstants108.HEAD_2;
        reply[CmdConstants108.FRAME_INDEX_POSITION] = request[CmdConstants108.FRAME_INDEX_POSITION];
        reply[3] = request[3];
        reply[4] = (byte) code;
        System.arraycopy(request, 5, reply, 5, 5);
        reply[10] = (byte) (data.length >> 8);
        reply[11] = (byte) data.length;
        System.arraycopy(data, 0, reply, 12, data.length);
        reply[reply.length - 1] = (byte) CmdConstants108.END;
        return reply;
    }

    private int u(int unit) {
        return d[unit - 1] & 0xFF;
    }

    private byte[] units(int from, int count) {
        return Arrays.copyOfRange(d, from - 1, from - 1 + count);
    }

    private int le32(int offset) {
        return (d[offset] & 0xFF) | (d[offset + 1] & 0xFF) << 8 | (d[offset + 2] & 0xFF) << 16 | (d[offset + 3] & 0xFF) << 24;
    }

    private void need(int units) {
        if (d.length < units) throw new Refused(CmdConstants108.ERROR_CODE_DATA_LENGTH);
    }

    private static int index(int value, int count) {
        if (value < 0 || value >= count) throw new Refused(CmdConstants108.ERROR_CODE_DATA_ERROR);
        return value;
    }

    private int frameZones() {
        return (req[8] & 0xFF) | (req[9] & 0xFF) << 8;
    }

    private static List<Integer> zones(int mask) {
        List<Integer> zones = new ArrayList<>();
        for (int i = 0; i < ZONES; i++) if ((mask & 1 << i) != 0) zones.add(i);
        return zones;
    }

    private static void le16(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) result[i] = (byte) values[i];
        return result;
    }
}
