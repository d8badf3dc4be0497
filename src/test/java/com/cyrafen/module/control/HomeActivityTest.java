package com.cyrafen.module.control;

import static com.cyrafen.testing.HomeFixture.rows;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.testing.HomeFixture;
import com.cyrafen.testing.Screens;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ControllerServer;

/**
 * The home screen: the user's devices from the cloud, each probed on the LAN for its state.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String ONLINE = "WiFi-108 controller online";
    private static final String OFFLINE = "WiFi-108 controller offline";

    private HomeFixture fixture;

    @After
    public void tearDown() {
        // Undoes the placeholder route that only the button test installs; clearing it in every
        // teardown keeps it from leaking into later tests.
        Screens.unrouted("/setting/settingActivity");
        fixture.stop();
    }

    @Test
    public void theUsersDevicesShowWhetherTheyAreOnlineAndAPullReloads() throws Exception {
        fixture = new HomeFixture(2);
        ControllerServer first = fixture.controllers.get(0);
        // The second controller is stopped before the screen opens, so its first LAN probe fails
        // and it shows offline from the start.
        fixture.controllers.get(1).stop();
        HomeActivity home = fixture.openHome();
        assertEquals(Arrays.asList(ONLINE, OFFLINE), rows(home));

        first.stop();
        // After the first controller stops, only the pull-down reload turns its row offline,
        // showing that the state comes from a fresh probe.
        HomeFixture.pullDown(home);
        HomeFixture.awaitLoaded(home);
        assertEquals(Arrays.asList(OFFLINE, OFFLINE), rows(home));
    }

    @Test
    public void cloudNoticesOfAnOfflineOrRemovedDeviceChangeTheList() throws Exception {
        fixture = new HomeFixture(2);
        HomeActivity home = fixture.openHome();
        assertEquals(Arrays.asList(ONLINE, ONLINE), rows(home));
        // The cloud's numeric device id is taken from the cache entry keyed by the first
        // controller's MAC.
        int first = DeviceCache.getInstance().findByKey(fixture.controllers.get(0).mac()).getXDevice().getDeviceId();

        fixture.standIns.cloud.setOnline(first, false);
        // No reload happens here; the row changes only because the cloud notice reaches the open
        // screen.
        await(() -> rows(home).equals(Arrays.asList(ONLINE, OFFLINE)));
        fixture.standIns.cloud.unsubscribe(fixture.userId, first);
        await(() -> rows(home).equals(Collections.singletonList(ONLINE)));
    }

    @Test
    public void theButtonsLeadToSettingsAndToAddingADevice() throws Exception {
        fixture = new HomeFixture(0);
        Screens.routeToPlaceholder("/setting/settingActivity");
        HomeActivity home = fixture.openHome();
        assertEquals(Collections.emptyList(), rows(home));

        // iv_left is the settings button, which the placeholder route turns into a plain Activity
        // start.
        home.findViewById(R.id.iv_left).performClick();
        // the router's placeholder stands for the settings screen here
        assertEquals(Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        home.findViewById(R.id.iv_right).performClick();
        Intent add = Screens.nextStarted();
        home.findViewById(R.id.bt_empty).performClick();
        Intent addFromEmptyList = Screens.nextStarted();
        // The title's add icon and the empty list's button must start the same configuration
        // screen with the same pid and add_device extras.
        for (Intent intent : Arrays.asList(add, addFromEmptyList)) {
            assertEquals("com.cyrafen.module.net.config.DeviceConfigActivity1", intent.getComponent().getClassName());
            assertEquals(ControllerServer.PRODUCT_ID, intent.getStringExtra("pid"));
            assertTrue(intent.getBooleanExtra("add_device", false));
        }
    }
}
