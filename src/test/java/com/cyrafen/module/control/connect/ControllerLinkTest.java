/*
 * Runs the app's LAN path against a controller server. The test logs into StandIns with a fresh
 * account, starts a controller with a random mac and device id 31, then opens a cloud session.
 * subscribe waits for CloudSession to report the controller as subscribed. send pushes one payload
 * through MessageManager and returns the first outcome, either the reply Frame or the string
 * "failure". The first test connects as the home screen does and checks that a zone written with
 * setDeviceInfo comes back through a device-info query into SmartBoxCache. The second stops the
 * server and expects the failure path.
 */
package com.cyrafen.module.control.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cyrafen.testing.StandIns.await;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdConstants108;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.flash.activity.GuideActivity;
import com.cyrafen.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import standin.ControllerServer;

/**
 * The app finds the stand-in controller on the LAN, subscribes to it, connects as the home screen
 * does and talks to it through MessageManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerLinkTest {

    private StandIns standIns;
    private ControllerServer controller;
    /**
     * userId is the id logIn returns; the first test checks the cloud subscription against it.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        // The remainder of nanoTime mod 10000 plus 10000 gives a five-digit suffix from 10000 to
        // 19999 when nanoTime is non-negative. For example, a remainder of 42 yields the account
        // "138000010042".
        userId = standIns.logIn("1380000" + (System.nanoTime() % 10000 + 10000), "secret123");
        // The mac is "ACCF2300" followed by the low 16 bits of nanoTime as four upper-case hex
        // digits, so 0x1A2B gives ACCF23001A2B. The 31 is the device id the first test expects
        // after subscribing.
        controller = standIns.controller(String.format("ACCF2300%04X", (int) (System.nanoTime() & 0xFFFF)), 31);
        // Sends are not limited to MessageManager's current device; the second test sends without
        // ever connecting.
        MessageManager.getInstance().setRestrictToCurrent(false);
        // The cloud session starts only after login and after the controller server exists.
        standIns.startCloudSession();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** Subscribes to the controller as the add-device screen does, after the router setup. */
    private DeviceBean subscribe() throws InterruptedException {
        List<DeviceBean> found = new ArrayList<>();
        // The listener is installed before subscribe is called so the report cannot come first,
        // and only reports with subscribed set to true are kept.
        CloudSession.getInstance().setListener((bean, subscribed) -> {
            if (subscribed) found.add(bean);
        });
        CloudSession.getInstance().subscribe(ControllerServer.PRODUCT_ID, controller.mac());
        await(() -> !found.isEmpty());
        // Only the first subscribed bean is used; any later reports are ignored.
        return found.get(0);
    }

    /** Sends through MessageManager; the parsed reply, or the string "failure". */
    private Object send(DeviceBean device, byte[] payload, int replyCode) throws InterruptedException {
        // Either callback adds to this list, so the first outcome, reply or failure, is what send
        // returns.
        List<Object> result = new ArrayList<>();
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(payload);
        builder.withDevice(device.getXDevice());
        // The message id is the reply code the controller's answer must carry for this callback to
        // receive it.
        builder.withMsgId(replyCode);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame f) {
                result.add(f);
            }

            @Override
            public void onFailure() {
                result.add("failure");
            }
        });
        builder.send();
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void findsConnectsAndReadsBackWhatACommandSet() throws Exception {
        DeviceBean device = subscribe();
        assertEquals(31, device.getXDevice().getDeviceId());
        assertTrue(standIns.cloud.isSubscribed(userId, 31));

        // GuideActivity supplies the Activity that connectDevice needs. failed flips only if the
        // connect calls its failure callback, and the end of the test asserts that it never did.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        boolean[] failed = {false};
        DeviceConnectHelper.connectDevice(activity, device, () -> failed[0] = true);
        // The connection counts as made once MessageManager's current device equals this bean's
        // device.
        await(() -> device.getXDevice().equals(MessageManager.getInstance().getCurrentDevice()));
        assertTrue(device.isOnline());

        byte[] zone = ZoneBean.getZoneByte(6);
        // This enables zone 6 as RGBW under the name "Hall", sent as GB2312 bytes.
        Frame set = (Frame) send(device, CmdManager108.setDeviceInfo(zone, 6, "Hall".getBytes(Charset.forName("GB2312")),
                ZoneBean.ZoneType.RGBW, false), CmdConstants108.RES_CODE_SET_DEVICE_INFO);
        // The set reply already lists zone 6 as existing.
        assertTrue(ResponseParser.parseSetZoneInfoResult(set).checkExist(6));
        Frame info = (Frame) send(device, CmdManager108.getDeviceInfo(), CmdConstants108.RES_CODE_QUERY_DEVICE_INFO);
        // Parsing the device-info reply stores the zones in SmartBoxCache under the controller's
        // mac, which the next line reads.
        assertTrue(ResponseParser.parseZoneAndGroupState(info));
        ZoneBean hall = SmartBoxCache.getInstance().loadZones(controller.mac()).getZoneBeanList().get(6);
        assertEquals("Hall", hall.getName(RuntimeEnvironment.getApplication()));
        assertEquals(ZoneBean.ZoneType.RGBW, hall.getType());
        assertFalse(failed[0]);
    }

    @Test
    public void commandToAControllerThatDoesNotAnswerFails() throws Exception {
        DeviceBean device = subscribe();
        // With the server stopped the send gets no answer, so onFailure adds "failure" and send
        // returns it.
        controller.stop();
        assertEquals("failure", send(device, CmdManager108.getDeviceInfo(), CmdConstants108.RES_CODE_QUERY_DEVICE_INFO));
        // The bean keeps its device object after the failed send.
        assertNotNull(device.getXDevice());
    }
}
