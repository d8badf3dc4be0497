/*
 * Drives a home list built by HomeFixture with several controllers. The first test checks that an
 * offline row only shows a toast, that an online row starts DeviceControlActivity with four tabs,
 * and that the back dialog switches the current device to another online controller. The second
 * checks that a controller stopped after the list loaded does not open. Activity starts are
 * observed through the application's shadow and the current device through MessageManager. Each
 * test creates its own fixture, and tearDown stops it.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.HomeFixture.rows;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyrafen.lib.base.view.dialog.BackDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.module.control.HomeActivity;
import com.cyrafen.module.control.R;
import com.cyrafen.testing.HomeFixture;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a device from the home list, and switching to another one from its control panel.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlActivityTest {

    private HomeFixture fixture;

    @After
    public void tearDown() {
        // Each test assigns fixture as its first step, which tearDown relies on.
        fixture.stop();
    }

    /**
     * Polls the application shadow until an activity start is recorded and returns its intent. The
     * one-element array lets the lambda store the value it polls, since a lambda cannot assign a
     * local variable. Each call consumes one recorded start.
     */
    private static Intent awaitStarted() throws InterruptedException {
        Intent[] started = {null};
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void anOnlineDeviceOpensAndBackSwitchesToAnother() throws Exception {
        fixture = new HomeFixture(3);
        // The third controller is stopped before the home screen opens, so its row is listed
        // offline as the assert below expects.
        fixture.controllers.get(2).stop();
        HomeActivity home = fixture.openHome();
        assertEquals(Arrays.asList("WiFi-108 controller online", "WiFi-108 controller online", "WiFi-108 controller offline"), rows(home));
        ViewGroup list = home.findViewById(R.id.rv_content);

        // Row 2 is the stopped controller, so clicking it only brings up the device_offline toast.
        list.getChildAt(2).performClick();
        await(() -> home.getString(R.string.device_offline).equals(ShadowToast.getTextOfLatestToast()));

        list.getChildAt(0).performClick();
        Intent open = awaitStarted();
        assertEquals(DeviceControlActivity.class.getName(), open.getComponent().getClassName());
        // The current device id is captured before the switch so the later wait can tell when it
        // changes.
        String opened = MessageManager.getInstance().getCurrentDevice().getId();
        // The control screen is built from the captured intent, so it receives what the home
        // screen put in it.
        DeviceControlActivity control = Robolectric.buildActivity(DeviceControlActivity.class, open).setup().get();
        assertEquals(4, ((TabLayout) control.findViewById(R.id.tab_layout)).getTabCount());

        // Back brings up a BackDialog listing the devices. The wait covers both its creation and
        // it being shown.
        control.onBackPressed();
        await(() -> ShadowDialog.getLatestDialog() instanceof BackDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog devices = ShadowDialog.getLatestDialog();
        ViewGroup choices = devices.findViewById(R.id.rv_content);
        await(() -> choices.getChildCount() == 3);
        View other = null;
        // Each row's state is read from the resource its icon was created from: the online icon
        // marks a reachable device and the selection icon marks the current one. With two online
        // controllers and one of them current, exactly one row qualifies.
        for (int i = 0; i < 3; i++) {
            View row = choices.getChildAt(i);
            boolean online = shadowOf(row.findViewById(R.id.iv_online).getBackground()).getCreatedFromResId() == R.mipmap.icon_online_black;
            boolean current = shadowOf(row.findViewById(R.id.iv_select).getBackground()).getCreatedFromResId() == R.mipmap.icon_sel_device;
            if (online && !current) other = row;
        }
        other.performClick();
        await(() -> !opened.equals(MessageManager.getInstance().getCurrentDevice().getId()));
        // The same control screen still has four tabs after switching to the other controller.
        assertEquals(4, ((TabLayout) control.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void aDeviceThatStoppedAnsweringDoesNotOpen() throws Exception {
        fixture = new HomeFixture(1);
        HomeActivity home = fixture.openHome();
        // The controller stops after the list has shown it online, so the row is clicked as online
        // but the connection fails with connect_fail.
        fixture.controllers.get(0).stop();
        ((ViewGroup) home.findViewById(R.id.rv_content)).getChildAt(0).performClick();
        await(() -> home.getString(R.string.connect_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Null means no activity start was recorded after the failed connection.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
