/*
 * Robolectric tests of the device control screen's More tab, using either a MoreFixture or a
 * HomeFixture(1). The first test runs a firmware upgrade through its dialogs to the success
 * message, then reopens the screen and sees the up-to-date message. The second unbinds a device
 * from the home list and checks that the list, the smart box gateway names and the cloud
 * subscription are all cleared. It then logs out and back in, and checks that the device does not
 * come back. Only the fixture a test creates is set, and tearDown stops whichever exists.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import static com.cyrafen.testing.HomeFixture.rows;
import static com.cyrafen.testing.MoreFixture.click;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.session2.SessionNavigator;
import com.cyrafen.module.control.HomeActivity;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.ui.activity.DeviceControlActivity;
import com.cyrafen.testing.HomeFixture;
import com.cyrafen.testing.MoreFixture;
import com.cyrafen.testing.Screens;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    private MoreFixture fixture;
    private HomeFixture home;

    @After
    public void tearDown() {
        // Each test creates only one of the two fixtures, so the other field is null here.
        if (fixture != null) fixture.stop();
        if (home != null) home.stop();
    }

    /** The opened device's screen, its More tab ready. */
    private static DeviceControlActivity open() throws Exception {
        DeviceControlActivity control = Robolectric.buildActivity(DeviceControlActivity.class).setup().get();
        // The More tab's views are not there as soon as setup returns, so callers wait until the
        // upgrade row exists.
        await(() -> control.findViewById(R.id.layout_upgrade) != null);
        return control;
    }

    /**
     * The cast fails if the id does not belong to a TextView in that dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anUpgradeRunsToItsEndAndAnUpToDateControllerSaysSo() throws Exception {
        fixture = new MoreFixture();
        DeviceControlActivity control = open();
        // the controller reports SVer000.000.001, older than the bundled firmware
        await(() -> control.findViewById(R.id.iv_upgrade_flag).getVisibility() == View.VISIBLE);
        click(control.findViewById(R.id.layout_upgrade));
        // the querying dialog comes first; the upgrade dialog follows the controller's answer
        await(() -> {
            // Several dialogs show in sequence. The test polls until the latest one has a tip view
            // whose text is find_new_version.
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.findViewById(R.id.tv_tip) != null
                    && control.getString(R.string.find_new_version).equals(text(shown, R.id.tv_tip));
        });
        Dialog upgrade = ShadowDialog.getLatestDialog();
        click(upgrade.findViewById(R.id.bt_confirm));
        await(() -> control.getString(R.string.upgrade_success).equals(text(upgrade, R.id.tv_tip)));
        // After success, the second line carries the new version string.
        assertEquals(control.getString(R.string.version, "SVer000.000.002"), text(upgrade, R.id.tv_tip2));
        // the four blocks of the bundled file: the last share reported before the check is 75 %
        assertEquals(control.getString(R.string.num_percent, "75.00"), text(upgrade, R.id.tv_progress));
        click(upgrade.findViewById(R.id.bt_confirm));
        // The second confirm closes the control screen.
        await(control::isFinishing);

        DeviceControlActivity again = open();
        click(again.findViewById(R.id.layout_upgrade));
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            // The earlier upgrade dialog is excluded explicitly, so the wait only ends on a newer
            // dialog that is showing latest_version.
            return shown != upgrade && shown.isShowing() && shown.findViewById(R.id.tv_tip) != null
                    && again.getString(R.string.latest_version).equals(text(shown, R.id.tv_tip));
        });
        // An up-to-date controller no longer shows the upgrade flag.
        assertEquals(View.GONE, again.findViewById(R.id.iv_upgrade_flag).getVisibility());
    }

    @Test
    public void anUnboundDeviceStaysGoneAfterLoggingInAgain() throws Exception {
        home = new HomeFixture(1);
        HomeActivity screen = home.openHome();
        // The device id is read before unbinding, because the cache is expected to be empty
        // afterwards.
        int deviceId = DeviceCache.getInstance().getDevices().get(0).getXDevice().getDeviceId();
        ((ViewGroup) screen.findViewById(R.id.rv_content)).getChildAt(0).performClick();
        // The control screen is built from the intent that the row click started.
        DeviceControlActivity control = Robolectric.buildActivity(DeviceControlActivity.class, Screens.nextStarted()).setup().get();
        // the control screen mirrors the controller to the smart box cloud for the smart speaker
        String userCode = UserSession.getInstance().getUserCode();
        await(() -> home.standIns.smartBox.gatewayNames(userCode).size() == 1);
        await(() -> control.findViewById(R.id.layout_unbind) != null);
        click(control.findViewById(R.id.layout_unbind));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(control::isFinishing);
        // The unbind counts only when three things hold at once: the home list is empty, the smart
        // box holds no gateway for this user, and the cloud subscription is gone.
        await(() -> rows(screen).isEmpty() && home.standIns.smartBox.gatewayNames(userCode).isEmpty()
                && !home.standIns.cloud.isSubscribed(home.userId, deviceId));

        SessionNavigator.logout();
        HomeFixture.awaitStopped();
        // The user logs in again with the same account and password, then the home screen is
        // rebuilt.
        home.standIns.logInAgain(home.account, "secret123");
        HomeActivity again = home.openHome();
        // long enough for the LAN scan after the load to find the controller
        long end = System.currentTimeMillis() + 5000;
        // await simply polls until five seconds of wall time have passed, which gives any late
        // discovery a chance to re-add the device.
        await(() -> System.currentTimeMillis() > end);
        assertEquals(Collections.emptyList(), rows(again));
        // Both the screen and the device cache must stay empty.
        assertTrue(DeviceCache.getInstance().getDevices().isEmpty());
    }
}
