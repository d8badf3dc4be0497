/*
 * Checks that syncing an opened controller to the smart box cloud creates one gateway and five
 * sub-devices, that a zone rename reaches the cloud, and that a repeat sync drops a zone marked as
 * gone. setUp logs in, starts a ControllerServer, opens a cloud session and waits for the user
 * code. It then subscribes to the controller, connects it through a GuideActivity, calls
 * syncGateway and waits until every existing cached zone has a remote id. Both tests start from
 * the SmartBoxCache and smartBox state that setUp leaves, and tearDown stops what StandIns
 * started.
 */
package com.cyrafen.module.control.smartbox;

import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.control.connect.DeviceConnectHelper;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.flash.activity.GuideActivity;
import com.cyrafen.testing.AccountFixture;
import com.cyrafen.testing.StandIns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ControllerServer;

/**
 * The controller the user opens and its zones are mirrored to the smart box cloud for the smart
 * speaker, as the control screen asks 2.5 s after it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBoxSyncTest {

    private StandIns standIns;
    private ControllerServer controller;
    private GuideActivity activity;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        standIns.logIn(AccountFixture.newPhone(), "secret123");
        // The MAC ends in the low 16 bits of System.nanoTime as four uppercase hex digits, so
        // 0x1A2B gives "ACCF23111A2B". Separate runs therefore tend to register different MACs in
        // the cloud.
        controller = standIns.controller(String.format("ACCF2311%04X", (int) (System.nanoTime() & 0xFFFF)), 41);
        standIns.startCloudSession();
        UserSession.getInstance().fetchUserInfo();
        // The user code must be filled before anything is synced, because the first test looks up
        // gateways by that code.
        await(() -> !UserSession.getInstance().getUserCode().isEmpty());

        // added and opened as the add-device and home screens do
        List<DeviceBean> found = new ArrayList<>();
        // The listener is set before subscribe so the callback for this controller can land in
        // found. Only beans reported as subscribed are kept.
        CloudSession.getInstance().setListener((bean, subscribed) -> {
            if (subscribed) found.add(bean);
        });
        CloudSession.getInstance().subscribe(ControllerServer.PRODUCT_ID, controller.mac());
        await(() -> !found.isEmpty());
        activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        DeviceConnectHelper.connectDevice(activity, found.get(0), () -> { });
        // The connection counts as made once MessageManager's current device is the subscribed
        // bean's device, and syncGateway runs only after that.
        await(() -> found.get(0).getXDevice().equals(MessageManager.getInstance().getCurrentDevice()));
        SmartBoxSync.getInstance().syncGateway(activity);
        // The sync counts as finished once every existing zone in the cache carries a positive
        // remote id. Polling this instead of sleeping is what makes the five-sub-device check
        // meaningful.
        await(() -> SmartBoxCache.getInstance().getExistingZones().stream().allMatch(zone -> zone.getRemoteId() > 0));
        assertEquals(5, standIns.smartBox.subDeviceNames(controller.mac()).size());
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void theOpenedControllerAndItsZonesFollowARename() throws Exception {
        // Exactly one gateway under this user's code shows the opened controller was mirrored
        // once.
        assertEquals(1, standIns.smartBox.gatewayNames(UserSession.getInstance().getUserCode()).size());
        assertTrue(standIns.smartBox.subDeviceNames(controller.mac()).containsAll(Arrays.asList("Zone1", "Zone5")));

        // the zone settings screen renames the zone once the controller took the new name
        ZoneBean zone = SmartBoxCache.getInstance().getZones().get(2);
        zone.setName("Hall");
        SmartBoxSync.getInstance().updateZone(activity, zone);
        await(() -> standIns.smartBox.subDeviceNames(controller.mac()).contains("Hall"));
        // The count staying at five shows the rename changed an existing sub-device rather than
        // adding one.
        assertEquals(5, standIns.smartBox.subDeviceNames(controller.mac()).size());
    }

    @Test
    public void openingAgainKeepsOneCloudDevicePerZoneAndDropsARemovedOne() throws Exception {
        // Index 4 is the fifth zone. Marking it as not existing before syncing again should leave
        // four sub-devices, Zone1 to Zone4.
        SmartBoxCache.getInstance().getZones().get(4).setExist(false);
        SmartBoxSync.getInstance().syncGateway(activity);
        await(() -> standIns.smartBox.subDeviceNames(controller.mac()).size() == 4);
        List<String> names = standIns.smartBox.subDeviceNames(controller.mac());
        // Sorting by natural order makes the comparison independent of the order in which the
        // cloud returns names.
        names.sort(null);
        assertEquals(Arrays.asList("Zone1", "Zone2", "Zone3", "Zone4"), names);
    }
}
