/*
 * Feeds frames built by CmdManager108 straight to ControllerLogic.handle, with no network, and
 * reads each answer back through FramePacketParser. ResponseParser then parses the resulting
 * Frames into SmartBoxCache and the default DeviceRegistry module. reply expects exactly one
 * answer per request, carrying the request's type byte and the given message id and not flagged as
 * an error. listAccessories expects two pages, and push takes the frames the controller emits on
 * its own through the push listener. Each test writes state with set commands and then checks that
 * a later query parses back to the same values. The last test covers unknown and malformed frames.
 */
package com.cyrafen.module.control.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.cyrafen.commonsdk.utils.HexUtils;
import com.cyrafen.commonsdk.utils.RandomUtils;
import com.cyrafen.lib.core.firmware.FirmwareUploader;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.model.server.xlink.SetZoneInfoResult;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.session.UpgradeConfigFactory;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.Groups;
import com.cyrafen.module.control.wifi_108.model.SceneBean;
import com.cyrafen.module.control.wifi_108.model.TimingBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.Zones;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdConstants108;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseKeySwitch;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensorTriggerBean;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitchChannelBean;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.LearnBean;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeColorBean;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.ModeListBean;

import io.xlink.wifi.sdk.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import standin.ControllerLogic;

/**
 * The frames CmdManager108 builds, answered by the stand-in controller and read back with
 * FramePacketParser and ResponseParser: what a command sets, a later query returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerProtocolTest {

    /**
     * Every Device here is built with DEVICE, and read stamps it on each frame, so parsed state is
     * stored and loaded under this key.
     */
    private static final String DEVICE = "ACCF23000001";
    /**
     * This product id is paired with DEVICE in each Device the tests build.
     */
    private static final String PRODUCT = "160fa8b476f503e9160fa8b476f57801";
    /**
     * RGB_ZONE is the zone mask of zone 2, which the scene and mode tests treat as an RGB zone.
     */
    private static final byte[] RGB_ZONE = ZoneBean.getZoneByte(2);

    private final Context context = RuntimeEnvironment.getApplication();
    private final ControllerLogic controller = new ControllerLogic();
    private final FramePacketParser parser = new FramePacketParser();
    /**
     * The controller's push listener fills this queue; push takes from it in arrival order.
     */
    private final LinkedBlockingQueue<byte[]> pushes = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // Parsed state is kept per current device; each test starts with none stored.
        MessageManager.getInstance().setCurrentDevice(new Device(DEVICE, PRODUCT));
        // Both the cache's current contents and the stored entry for DEVICE are cleared. JUnit
        // makes a new instance per test, so controller, parser and pushes also start empty.
        SmartBoxCache.getInstance().clearAll();
        SmartBoxCache.getInstance().removeCached(DEVICE);
        controller.setPushListener(pushes::add);
    }

    /** The one reply to a frame, matched to it as the receive queue matches replies. */
    private Frame reply(byte[] request, int replyCode) {
        // A request that yields zero replies or more than one fails at the size check.
        List<byte[]> replies = controller.handle(request);
        assertEquals(1, replies.size());
        Frame frame = read(replies.get(0));
        // The reply's type must equal the request's byte at FRAME_INDEX_POSITION, which is how
        // replies are paired with requests.
        assertEquals(request[CmdConstants108.FRAME_INDEX_POSITION], frame.getType());
        // The last test shows that the error answer is the frame isRegistered accepts, so a normal
        // reply must be rejected by it.
        assertFalse(parser.isRegistered(frame));
        // The message id must equal the reply code the caller expects for this command.
        assertEquals(replyCode, frame.getMsgId());
        return frame;
    }

    /** The accessory list comes in two pages; returns the first page's type. */
    private int listAccessories() {
        // The accessory query answers with two frames. The first page's type goes back to the
        // caller, and the second must parse as the second-page type.
        List<byte[]> pages = controller.handle(CmdManager108.getIntelligentDeviceInfo());
        assertEquals(2, pages.size());
        int type = ResponseParser.parseDeviceList(read(pages.get(0)));
        assertEquals(CmdConstants108.RES_TYPE_QUERY_INTELLIGENT_DEVICE_INFO_TWO, ResponseParser.parseDeviceList(read(pages.get(1))));
        return type;
    }

    private Frame read(byte[] payload) {
        // The parser works on hex text, so the bytes are converted first; hasDevice must accept
        // the text before loadDevice builds the Frame.
        String hex = HexUtils.bytesToHex(payload);
        assertTrue(parser.hasDevice(hex));
        Frame frame = parser.loadDevice(hex);
        // Stamping DEVICE on the frame makes ResponseParser file the results under the key the
        // tests load.
        frame.setDeviceId(DEVICE);
        return frame;
    }

    private Frame push(int replyCode) throws InterruptedException {
        // poll waits at most five seconds and yields null if the controller pushed nothing.
        byte[] payload = pushes.poll(5, TimeUnit.SECONDS);
        Frame frame = read(payload);
        assertEquals(replyCode, frame.getMsgId());
        return frame;
    }

    private static byte[] gb(String text) {
        // Zone, group and switch names go to the controller as GB2312 bytes.
        return text.getBytes(Charset.forName("GB2312"));
    }

    @Test
    public void zonesGroupsAndZoneSettingsAreReadBack() {
        // Zone 6 is enabled as RGBW and named, zone 1 disabled; the reply lists every zone.
        SetZoneInfoResult result = ResponseParser.parseSetZoneInfoResult(reply(
                CmdManager108.setDeviceInfo(ZoneBean.getZoneByte(6), 6, gb("Hall"), ZoneBean.ZoneType.RGBW, false),
                CmdConstants108.RES_CODE_SET_DEVICE_INFO));
        // The reply to setting one zone lists every zone, so zone 6's existence and type can be
        // checked straight from it.
        assertTrue(result.checkExist(6));
        assertEquals(ZoneBean.ZoneType.RGBW, result.getType(6));
        result = ResponseParser.parseSetZoneInfoResult(reply(
                CmdManager108.setDeviceInfo(ZoneBean.getZoneByte(1), 1, gb(""), ZoneBean.ZoneType.NONE, false),
                CmdConstants108.RES_CODE_SET_DEVICE_INFO));
        // Zone 1, sent with an empty name and type NONE, is reported as not existing.
        assertFalse(result.checkExist(1));

        // This switches zone 6 on; that is why group 2, which holds zone 6, reads as on later.
        reply(CmdManager108.setZoneOnState(1, new byte[2], ZoneBean.getZoneByte(6), true), CmdConstants108.RES_CODE_SET_ZONE_ON_STATE);
        List<GroupBean> groups = new Groups().getGroupBeanList();
        // Group 2 takes zones 0 and 6 from the default group list and is named "Upstairs".
        reply(CmdManager108.setGroupInfo(Groups.getGroupsData(groups, 2, Arrays.asList(0, 6)), 2, gb("Upstairs")),
                CmdConstants108.RES_CODE_SET_GROUP_INFO);

        // One device-info query fills both the zones and the groups in SmartBoxCache.
        assertTrue(ResponseParser.parseZoneAndGroupState(reply(CmdManager108.getDeviceInfo(), CmdConstants108.RES_CODE_QUERY_DEVICE_INFO)));
        Zones zones = SmartBoxCache.getInstance().loadZones(DEVICE);
        ZoneBean hall = zones.getZoneBeanList().get(6);
        assertTrue(hall.isExist() && hall.isOn());
        assertEquals("Hall", hall.getName(context));
        assertEquals(ZoneBean.ZoneType.RGBW, hall.getType());
        assertFalse(zones.getZoneBeanList().get(1).isExist());
        // Zone 0 belongs to group 2 but was never switched on.
        assertFalse(zones.getZoneBeanList().get(0).isOn());
        GroupBean upstairs = SmartBoxCache.getInstance().loadGroups(DEVICE).getGroupBeanList().get(2);
        assertEquals(Arrays.asList(0, 6), upstairs.getZoneNum());
        assertEquals("Upstairs", upstairs.getName(context));
        assertTrue(upstairs.isOn());

        // All off keeps the zones that were on, so all on can bring them back.
        reply(CmdManager108.setZoneOnState(2, ZoneBean.getZoneByte(6), new byte[2], false), CmdConstants108.RES_CODE_SET_ZONE_ON_STATE);
        // After all off, zone 6 reads off, yet zoneOnMask still holds its bit: 1 << 6 is 64.
        ResponseParser.parseZoneAndGroupState(reply(CmdManager108.getDeviceInfo(), CmdConstants108.RES_CODE_QUERY_DEVICE_INFO));
        assertFalse(SmartBoxCache.getInstance().loadZones(DEVICE).getZoneBeanList().get(6).isOn());
        assertEquals(1 << 6, ResponseParser.zoneOnMask);

        // Power-on state and dimming calibration of zone 6.
        reply(CmdManager108.setLightOnOffState(ZoneBean.ZoneType.RGBW, ZoneBean.getZoneByte(6), ZoneBean.ZoneOnOffState.BRT_0),
                CmdConstants108.RES_CODE_SET_LIGHT_ON_OFF_STATE);
        // The query's reply carries the set code. It is the long status form, so
        // parseZoneOnOffStates reads each zone's power-on state into the cache.
        Frame states = reply(CmdManager108.queryLightOnOffState(), CmdConstants108.RES_CODE_SET_LIGHT_ON_OFF_STATE);
        assertFalse(ResponseParser.isShortStatus(states));
        assertTrue(ResponseParser.parseZoneOnOffStates(states));
        assertEquals(ZoneBean.ZoneOnOffState.BRT_0, SmartBoxCache.getInstance().getZones().get(6).getOnOffState());
        // Calibration value 40 is sent for the single zone in the list, which is hall, zone 6.
        reply(CmdManager108.dimmingCalibrateSetParam(Collections.singletonList(hall), new int[]{40}), CmdConstants108.RES_CODE_DIMMING_CALIBRATE);
        // found makes the test fail if zone 6 is missing from the calibration reply, instead of
        // passing with no check.
        boolean found = false;
        for (ZoneBean zone : ResponseParser.parseZones(context, reply(CmdManager108.queryDimmingCalibrate(), CmdConstants108.RES_CODE_DIMMING_CALIBRATE))) {
            if (zone.getNum() == 6) {
                assertEquals(40, zone.getDimmingValue());
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void savedSceneIsRenamedListedAndRun() {
        ColorBean color = new ColorBean();
        color.setRed(10);
        // Zone 2 gets red 10 and is switched on before scene 3 is saved, so the scene is saved
        // with zone 2 in it.
        reply(CmdManager108.setColor(ZoneBean.ZoneType.RGB, RGB_ZONE, color), CmdConstants108.RES_CODE_SET_COLOR);
        reply(CmdManager108.setZoneOnState(1, new byte[2], RGB_ZONE, true), CmdConstants108.RES_CODE_SET_ZONE_ON_STATE);
        reply(CmdManager108.setSceneInfo(3, RGB_ZONE, "Dinner", CmdManager108.SceneOperateType.SAVE_SCENE), CmdConstants108.RES_CODE_SET_SCENE_INFO);
        // SAVE_NAME only renames scene 3 from "Dinner" to "Supper".
        reply(CmdManager108.setSceneInfo(3, RGB_ZONE, "Supper", CmdManager108.SceneOperateType.SAVE_NAME), CmdConstants108.RES_CODE_SET_SCENE_INFO);

        assertTrue(ResponseParser.parseScenes(context, reply(CmdManager108.getSceneInfo(), CmdConstants108.RES_CODE_QUERY_SCENE_INFO)));
        // Scene numbers count from one, so scene 3 is list index 2.
        SceneBean scene = SmartBoxCache.getInstance().loadScenes(DEVICE).getSceneBeanList().get(2);
        assertEquals("Supper", scene.getSceneName(context));
        assertArrayEquals(RGB_ZONE, scene.getZones());

        // Running the scene switches its zone back on after all lights went off.
        reply(CmdManager108.setZoneOnState(2, RGB_ZONE, new byte[2], false), CmdConstants108.RES_CODE_SET_ZONE_ON_STATE);
        // OPEN_SCENE runs scene 3 by number with its zone mask.
        reply(CmdManager108.setSceneInfo(3, RGB_ZONE, "Supper", CmdManager108.SceneOperateType.OPEN_SCENE), CmdConstants108.RES_CODE_SET_SCENE_INFO);
        ResponseParser.parseZoneAndGroupState(reply(CmdManager108.getDeviceInfo(), CmdConstants108.RES_CODE_QUERY_DEVICE_INFO));
        assertTrue(SmartBoxCache.getInstance().loadZones(DEVICE).getZoneBeanList().get(2).isOn());
    }

    @Test
    public void modesAndPresetColoursAreReadBack() {
        // The modes read back belong to the selected zone's lamp type: zone 2 is RGB.
        ZoneBean rgb = SmartBoxCache.getInstance().getZones().get(2);
        // Zone 2 is marked as existing and RGB in the cache before it is selected, so the module's
        // current mode lists are those of RGB lamps.
        rgb.setExist(true);
        rgb.setType(ZoneBean.ZoneType.RGB);
        DeviceRegistry.getDefaultModule().selectZone(2);
        int type = ZoneBean.ZoneType.RGB;

        GeneralModeBean general = new GeneralModeBean();
        general.setModeNum(5);
        general.setSpeed(7);
        // General mode 5 is given speed 7 and three colours in this order; the read-back must keep
        // the order.
        general.getColorList().addAll(Arrays.asList(Color.RED, Color.BLUE, Color.BLACK));
        reply(CmdManager108.setGeneralModeInfo(type, RGB_ZONE, general), CmdConstants108.RES_CODE_SET_GENERAL_MODE_INFO);
        reply(CmdManager108.setModeName(type, RGB_ZONE, CmdManager108.ModeType.GENERAL, 5, "Party"), CmdConstants108.RES_CODE_SET_MODE_NAME);
        // This is a twelve-entry play list with modes 1 and 5 set. getModePlayBit packs it for the
        // execute command, and parseGeneralModeFlags must unpack the same array.
        boolean[] playList = new boolean[12];
        playList[1] = playList[5] = true;
        reply(CmdManager108.executeGeneralMode(type, 2, RGB_ZONE, ModeListBean.getModePlayBit(playList)), CmdConstants108.RES_CODE_EXECUTE_GENERAL_MODE);

        assertArrayEquals(playList, ResponseParser.parseGeneralModeFlags(reply(CmdManager108.getGeneralModeName(type, RGB_ZONE), CmdConstants108.RES_CODE_GET_GENERAL_MODE_NAME)));
        assertEquals("Party", DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(5).getModeName(context));
        // parseGeneralMode receives the mode number and the name read before, and fills entry 5 of
        // the current general modes.
        assertTrue(ResponseParser.parseGeneralMode(reply(CmdManager108.getGeneralModeInfo(type, RGB_ZONE, 5), CmdConstants108.RES_CODE_GET_GENERAL_MODE_INFO), 5, "Party"));
        GeneralModeBean read = DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(5);
        assertEquals(7, read.getSpeed());
        assertEquals(Arrays.asList(Color.RED, Color.BLUE, Color.BLACK), read.getColorList());
        // The reset acknowledgement must name mode 5.
        assertTrue(ResponseParser.isMatchingReply(reply(CmdManager108.resetGeneralModeInfo(type, RGB_ZONE, 5), CmdConstants108.RES_CODE_RESET_GENERAL_MODE_INFO), 5));
        ResponseParser.parseGeneralMode(reply(CmdManager108.getGeneralModeInfo(type, RGB_ZONE, 5), CmdConstants108.RES_CODE_GET_GENERAL_MODE_INFO), 5, "");
        // After the reset, re-reading mode 5 gives the speed of a newly built GeneralModeBean.
        assertEquals(new GeneralModeBean().getSpeed(), DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(5).getSpeed());

        // Advance mode 1, "Wave", has two colour steps: the first with green 99 and the stay time
        // "0019", the second left at defaults.
        AdvanceModeBean advance = new AdvanceModeBean(type);
        advance.setModeNum(1);
        advance.setModeName("Wave");
        AdvanceModeColorBean step = new AdvanceModeColorBean();
        step.setGreen(99);
        step.setStayTime("0019");
        advance.getColorDataList().addAll(Arrays.asList(step, new AdvanceModeColorBean()));
        reply(CmdManager108.setAdvanceModeInfo(context, RGB_ZONE, CmdManager108.AdvanceOperateType.SAVE, advance), CmdConstants108.RES_CODE_SET_ADVANCE_MODE_INFO);
        // This loops the advance modes in mask 0b0110 three times. Bits 1 and 2 are set, so the
        // flags read back are false, true, true, false, and the play count reads 3.
        reply(CmdManager108.executeAdvanceMode(CmdManager108.ExecuteType.LOOP, type, RGB_ZONE, (byte) 0b0110, 3, Collections.emptyList()),
                CmdConstants108.RES_CODE_EXECUTE_ADVANCE_MODE);
        boolean[] flags = ResponseParser.parseAdvanceModeFlags(reply(CmdManager108.getAdvanceModeStateAndName(type, RGB_ZONE), CmdConstants108.RES_CODE_QUERY_ADVANCE_MODE_STATE_NAME));
        assertArrayEquals(new boolean[]{false, true, true, false}, flags);
        assertEquals(3, DeviceRegistry.getDefaultModule().getCurrentMode().getAllPlayTimes());
        assertEquals("Wave", DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(1).getModeName(context));
        // The colour query fills the steps of the advance mode it is given, which is entry 1 here.
        assertTrue(ResponseParser.parseAdvanceModeColors(reply(CmdManager108.getAdvanceModeInfo(RGB_ZONE, advance), CmdConstants108.RES_CODE_QUERY_ADVANCE_MODE_INFO)));
        AdvanceModeColorBean readStep = DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(1).getColorDataList().get(0);
        assertEquals(99, readStep.getGreen());
        assertArrayEquals(step.getStayTime(), readStep.getStayTime());
        // The reset acknowledgement must name mode 1.
        assertTrue(ResponseParser.isMatchingAck(reply(CmdManager108.resetAdvanceModeInfo(type, RGB_ZONE, 1), CmdConstants108.RES_CODE_RESET_ADVANCED_MODE_INFO), 1));

        // This sets preset slot 4 to red 1, green 2, blue 3, two zero values, brightness 200 and
        // the name "Sky".
        assertTrue(ResponseParser.isOkResponse(reply(CmdManager108.setModeStaticColor(type, RGB_ZONE, 4, 1, 2, 3, 0, 0, 200, "Sky"),
                CmdConstants108.RES_CODE_SET_MODE_STATIC_COLOR)));
        // The query's reply carries the set code, and slot 4 reads back as 1, 2, 3 and 200.
        assertTrue(ResponseParser.parseStaticColors(reply(CmdManager108.getModeStaticColor(type, RGB_ZONE), CmdConstants108.RES_CODE_SET_MODE_STATIC_COLOR)));
        ColorBean preset = DeviceRegistry.getDefaultModule().getModeList(type).getStaticColorBeanList().get(4).getColorBean();
        assertEquals(Arrays.asList(1, 2, 3, 200), Arrays.asList(preset.getRed(), preset.getGreen(), preset.getBlue(), preset.getBrt()));
    }

    @Test
    public void timersAreAddedSwitchedEditedAndRemoved() {
        TimingBean timing = new TimingBean();
        timing.setHour(7);
        timing.setMin(30);
        timing.setRepeatTime(TimingBean.EVERY_DAY);
        timing.setSceneNum(2);
        // This adds a timer at 07:30, every day, for scene 2, then calibrates the clock before the
        // query.
        reply(CmdManager108.addOrEditTiming(timing), CmdConstants108.RES_CODE_ADD_OR_TIMING);
        reply(CmdManager108.calibrateTime(), CmdConstants108.RES_CODE_TIME_CALIBRATION);
        assertTrue(ResponseParser.parseTimings(reply(CmdManager108.getTimingInfo(), CmdConstants108.RES_CODE_QUERY_TIMING_INFO)));
        List<TimingBean> timings = SmartBoxCache.getInstance().getTimings();
        assertEquals(1, timings.size());
        // The timer is on right after being added, with no separate enable command.
        TimingBean added = timings.get(0);
        assertTrue(added.isOn());
        assertEquals(Arrays.asList(7, 30, TimingBean.EVERY_DAY, 2), Arrays.asList(added.getHour(), added.getMin(), added.getRepeatTime(), added.getSceneNum()));

        // INVALID switches off the timer by the number the controller gave it.
        reply(CmdManager108.validOrRemoveTiming(added.getNum(), CmdManager108.TimingOperateType.INVALID), CmdConstants108.RES_CODE_VALID_OR_REMOVE_TIMING);
        added.setHour(8);
        // The edit re-sends the read-back bean with its number and hour 8. Since one REMOVE below
        // leaves the list empty, the edit did not add a second timer.
        reply(CmdManager108.addOrEditTiming(added), CmdConstants108.RES_CODE_ADD_OR_TIMING);
        ResponseParser.parseTimings(reply(CmdManager108.getTimingInfo(), CmdConstants108.RES_CODE_QUERY_TIMING_INFO));
        // Editing the timer does not switch it back on.
        assertFalse(SmartBoxCache.getInstance().getTimings().get(0).isOn());
        assertEquals(8, SmartBoxCache.getInstance().getTimings().get(0).getHour());

        reply(CmdManager108.validOrRemoveTiming(added.getNum(), CmdManager108.TimingOperateType.REMOVE), CmdConstants108.RES_CODE_VALID_OR_REMOVE_TIMING);
        ResponseParser.parseTimings(reply(CmdManager108.getTimingInfo(), CmdConstants108.RES_CODE_QUERY_TIMING_INFO));
        assertTrue(SmartBoxCache.getInstance().getTimings().isEmpty());
    }

    @Test
    public void learntAccessoriesAreListedSetAndRemoved() throws InterruptedException {
        // Learning is acknowledged at once, and the learnt result arrives later as a push with the
        // same reply code.
        reply(CmdManager108.learnIntelligentDevice(2), CmdConstants108.RES_CODE_LEARN_INTELLIGENT_DEVICE);
        LearnBean keySwitchLearnt = ResponseParser.parseLearnResult(push(CmdConstants108.RES_CODE_LEARN_INTELLIGENT_DEVICE));
        assertEquals(1, keySwitchLearnt.getLearnState());
        reply(CmdManager108.learnIntelligentDevice(4), CmdConstants108.RES_CODE_LEARN_INTELLIGENT_DEVICE);
        String sensorId = ResponseParser.parseLearnResult(push(CmdConstants108.RES_CODE_LEARN_INTELLIGENT_DEVICE)).getDeviceId();
        // Accessories are listed in the order they were learnt: the key switch at index 0 and the
        // sensor at index 1.
        assertEquals(CmdConstants108.RES_TYPE_QUERY_INTELLIGENT_DEVICE_INFO_ONE,
                listAccessories());
        assertEquals(2, SmartBoxCache.getInstance().getDevices().size());
        BaseKeySwitch keySwitch = (BaseKeySwitch) SmartBoxCache.getInstance().getDevices().get(0);
        assertEquals(keySwitchLearnt.getDeviceId(), keySwitch.getId());
        String id = keySwitch.getId();

        // Key 2 is tied to scene 5, the switch renamed; the channels are read back.
        int[] ack = ResponseParser.parseCodeAndValue(reply(CmdManager108.getKeySwitchAssociateCmd(id, 2, 2,
                KeySwitchChannelBean.AssociateType.SCENE, 5, 0, "Night"), CmdConstants108.RES_CODE_SET_KEY_SWITCH_INFO));
        // The acknowledgement pairs the key number 2 with the operation it applied.
        assertArrayEquals(new int[]{2, KeySwitchChannelBean.AssociateType.SCENE}, ack);
        ack = ResponseParser.parseCodeAndValue(reply(CmdManager108.modifyKeySwitchName(id, 2, "Door"), CmdConstants108.RES_CODE_SET_KEY_SWITCH_INFO));
        assertArrayEquals(new int[]{2, KeySwitchChannelBean.AssociateType.CHANGE_NAME}, ack);
        // Parsing fills the channels of accessory index 0; key 2 is channel list index 1.
        assertTrue(ResponseParser.parseKeySwitchChannels(reply(CmdManager108.getKeySwitchInfo(id, 2), CmdConstants108.RES_CODE_SET_KEY_SWITCH_INFO), 0));
        KeySwitchChannelBean key2 = keySwitch.getKeySwitchChannelBeanList().get(1);
        assertEquals(Arrays.asList(KeySwitchChannelBean.AssociateType.SCENE, 5), Arrays.asList(key2.getAssociateType(), key2.getAssociateNum()));
        assertEquals("Night", key2.getName(context));
        reply(CmdManager108.cancelKeySwitchAssociate(id, 2, 2), CmdConstants108.RES_CODE_SET_KEY_SWITCH_INFO);
        ResponseParser.parseKeySwitchChannels(reply(CmdManager108.getKeySwitchInfo(id, 2), CmdConstants108.RES_CODE_SET_KEY_SWITCH_INFO), 0);
        // Cancelling the association clears key 2's type to 0 in the same channel object.
        assertEquals(0, key2.getAssociateType());

        // The sensor is switched on, given a trigger and a time window, and read back.
        assertEquals(1, ResponseParser.parseSingleByte(reply(CmdManager108.openHumanSensor(sensorId, true), CmdConstants108.RES_CODE_SET_HUMAN_SENSOR_INFO)));
        // The sensor reports 1 after being switched on.
        HumanSensorTriggerBean trigger = new HumanSensorTriggerBean();
        trigger.setTriggerType(2);
        trigger.setTriggerNum(3);
        trigger.setZoneType(ZoneBean.ZoneType.RGB);
        trigger.setEffectType(3);
        trigger.getColorBean().setBlue(77);
        // Only the first trigger is filled; the second is an empty bean.
        reply(CmdManager108.setHumanSensorTrigger(sensorId, trigger, 0, new HumanSensorTriggerBean(), 0), CmdConstants108.RES_CODE_SET_HUMAN_SENSOR_INFO);
        // The window runs from 18:30 to 6:00 with frequency 1 on every day, and reads back in that
        // order.
        reply(CmdManager108.setHumanSensorTriggerTime(sensorId, 18, 30, 6, 0, 1, TimingBean.EVERY_DAY), CmdConstants108.RES_CODE_SET_HUMAN_SENSOR_INFO);
        // Parsing fills accessory index 1, the sensor.
        assertTrue(ResponseParser.parseHumanSensor(reply(CmdManager108.getHumanSensorInfo(sensorId), CmdConstants108.RES_CODE_SET_HUMAN_SENSOR_INFO), 1));
        HumanSensor sensor = (HumanSensor) SmartBoxCache.getInstance().getDevices().get(1);
        assertTrue(sensor.isOn());
        assertEquals(Arrays.asList(18, 30, 6, 0, 1, TimingBean.EVERY_DAY),
                Arrays.asList(sensor.getStartHour(), sensor.getStartMin(), sensor.getEndHour(), sensor.getEndMin(), sensor.getFrequency(), sensor.getWeek()));
        assertEquals(77, sensor.getTriggerBean().getColorBean().getBlue());

        // A test is started at once and reports its detection later.
        assertEquals(1, ResponseParser.parseReadParam(reply(CmdManager108.testHumanSensor(sensorId), CmdConstants108.RES_CODE_SET_HUMAN_SENSOR_INFO)));
        // The test start replies 1 at once, and the pushed result reads 2.
        assertEquals(2, ResponseParser.parseReadParam(push(CmdConstants108.RES_CODE_SET_HUMAN_SENSOR_INFO)));

        // Removal replies with the byte 7. A fresh listing then holds a single accessory.
        assertEquals(7, ResponseParser.parseSingleByte(reply(CmdManager108.removeHumanSensor(sensorId), CmdConstants108.RES_CODE_SET_HUMAN_SENSOR_INFO)));
        listAccessories();
        assertEquals(1, SmartBoxCache.getInstance().getDevices().size());
    }

    @Test
    public void upgradeTakesTheBlocksAndReportsTheNewVersion() {
        FirmwareUploader.FirmwareUploadBuilder config = UpgradeConfigFactory.createUpgradeConfig(
                new Device(DEVICE, PRODUCT));
        // The transport is read from the builder's private field so that its parseCode and
        // parseBlockIndex can read the acknowledgements.
        FirmwareUploader.DeviceTransport transport = ReflectionHelpers.getField(config, "transport");
        // The first of the two names is the running version, and the upgrade's tag must sort after
        // it.
        String before = ResponseParser.parseTwoNames(reply(CmdManager108.getVersion(), CmdConstants108.RES_CODE_UPGRADE))[0];
        assertTrue(config.getTag().compareTo(before) > 0);
        assertTrue(config.getListener().shouldHandle(reply(CmdManager108.upgrade(), CmdConstants108.RES_CODE_UPGRADE)));

        // The 512-byte image has its first 300 bytes set to 0x5A and the rest zero. It is sent as
        // two 256-byte blocks: block 1 holds bytes 0 to 255, block 2 holds 256 to 511.
        byte[] image = new byte[512];
        Arrays.fill(image, 0, 300, (byte) 0x5A);
        for (int block = 1; block <= 2; block++) {
            byte[] data = Arrays.copyOfRange(image, 256 * (block - 1), 256 * block);
            // Each frame carries 2 and the block number as eight hex digits, followed by the
            // block's CRC32.
            Frame ack = reply(CmdManager108.sendUpgradeData(RandomUtils.toHex8(2), RandomUtils.toHex8(block), data, crc(data)), CmdConstants108.RES_CODE_UPGRADE);
            assertEquals(20, ack.getOwner().length());
            assertEquals(0, transport.parseCode(ack));
            // Each acknowledgement has a 20-character owner, code 0 and the block number it took.
            assertEquals(block, transport.parseBlockIndex(ack));
        }
        // The last frame carries the whole image's checksum; the done code is the one named busy.
        Frame done = reply(CmdManager108.sendUpgradeData(RandomUtils.toHex8(2), RandomUtils.toHex8(2), null, crc(image)), CmdConstants108.RES_CODE_UPGRADE);
        // The final frame has no data and the whole image's CRC.
        assertEquals(3, transport.parseCode(done));
        // After completion the reported version equals the upgrade's tag.
        assertEquals(config.getTag(), ResponseParser.parseTwoNames(reply(CmdManager108.getVersion(), CmdConstants108.RES_CODE_UPGRADE))[0]);
    }

    private static String crc(byte[] data) {
        // This returns the CRC32 of data as eight hex digits; the int cast keeps the low 32 bits
        // of the long checksum.
        CRC32 crc = new CRC32();
        crc.update(data);
        return RandomUtils.toHex8((int) crc.getValue());
    }

    @Test
    public void unknownOrMalformedFramesTakeTheErrorPath() {
        byte[] unknown = CmdManager108.getDeviceInfo();
        // With byte 4 overwritten by 0x7E, the controller answers with the error frame, which
        // still carries the request's type byte.
        unknown[4] = 0x7E;
        Frame error = read(controller.handle(unknown).get(0));
        assertTrue(parser.isRegistered(error));
        assertEquals(unknown[CmdConstants108.FRAME_INDEX_POSITION], error.getType());

        byte[] shortened = CmdManager108.getSceneInfo();
        // Setting byte 10 of the scene query to 5 also gets the error frame.
        shortened[10] = 5;
        assertTrue(parser.isRegistered(read(controller.handle(shortened).get(0))));

        byte[] noEnd = CmdManager108.getDeviceInfo();
        // With its last byte cleared, the frame gets no answer at all.
        noEnd[noEnd.length - 1] = 0;
        assertTrue(controller.handle(noEnd).isEmpty());
    }
}
