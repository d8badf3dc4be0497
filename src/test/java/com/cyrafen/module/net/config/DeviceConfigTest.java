/*
 * Tests adding a controller through the three device-configuration screens. The first test repeats
 * the whole flow five times from the home screen. Each round starts a fresh ControllerServer and
 * sets the wifi108.smartlink.address property to its port. joinWifi fakes the phone's Wi-Fi
 * connection, and the password is typed on step one. Step three must then report success, the
 * controller must hold the SSID and password, and the cloud must list it as subscribed. The second
 * test checks that step one will not advance without a known SSID. It also checks that step three
 * times out against a socket that never answers.
 */
package com.cyrafen.module.net.config;

import static com.cyrafen.testing.HomeFixture.rows;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.cyrafen.module.control.HomeActivity;
import com.cyrafen.testing.HomeFixture;
import com.cyrafen.testing.Screens;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.ControllerServer;

/**
 * Adding a device: the phone's Wi-Fi and its password, the controller made ready, SmartLink hands
 * the Wi-Fi to the controller and the app subscribes the controller it found.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTest {

    /**
     * Only the first test creates a HomeFixture, which is why tearDown checks for null.
     */
    private HomeFixture fixture;

    @After
    public void tearDown() {
        if (fixture != null) fixture.stop();
    }

    /** The phone is on the Wi-Fi network of that name. */
    private static void joinWifi(String ssid) {
        // Builds a WifiInfo carrying the given SSID and installs it as the WifiManager's
        // connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Broadcasts Wi-Fi enabled and then a network state change, so any registered receiver
        // sees the new connection.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Runs the main looper until idle so the broadcasts are delivered before the caller reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity, checks it is of the expected class and builds it from that
     * intent.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = Screens.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void eachControllerTakesTheWifiAndJoinsTheAccountAndTheListOnline() throws Exception {
        fixture = new HomeFixture(0);
        // Location permissions are granted up front so that no permission request interrupts the
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = fixture.openHome();
        List<String> online = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // The id masks the clock with 0xFFF0, which clears the low hex digit, and then adds i.
            // For example, 0x1237 masks to 0x1230, and round 2 yields ACCF23011232. The five ids
            // therefore differ within a run, and the maximum 0xFFF4 still fits in four hex digits.
            // Device ids 41 to 45 go with them.
            ControllerServer controller = fixture.standIns.controller(String.format("ACCF2301%04X", (int) (System.nanoTime() & 0xFFF0) + i), 41 + i);
            // Each round points the property at the port of that round's controller before the add
            // button is tapped.
            System.setProperty("wifi108.smartlink.address", "127.0.0.1:" + controller.port());
            home.findViewById(com.cyrafen.module.control.R.id.iv_right).performClick();

            DeviceConfigActivity1 step1 = next(DeviceConfigActivity1.class);
            joinWifi("Home");
            // Step one must show the SSID that joinWifi set.
            assertEquals("Home", step1.mEtRouterName.getText().toString());
            step1.mEtPwd.setText("secret-wifi");
            step1.mBtNext.performClick();
            DeviceConfigActivity2 step2 = next(DeviceConfigActivity2.class);
            step2.mBtNext.performClick();
            DeviceConfigActivity3 step3 = next(DeviceConfigActivity3.class);

            TextView state = step3.findViewById(R.id.tv_state);
            // Waits for step three to show config_success, which comes asynchronously.
            await(() -> step3.getString(R.string.config_success).equals(state.getText().toString()));
            // The controller must have received the SSID and the password joined by a newline.
            assertEquals("Home\nsecret-wifi", controller.wifi());
            // The cloud must have subscribed the account to this round's device id.
            assertTrue(fixture.standIns.cloud.isSubscribed(fixture.userId, 41 + i));
            step3.mBtAction.performClick();
            assertTrue(step3.isFinishing());
            online.add("WiFi-108 controller online");
            // After each round the home list gains one more identical row, so after round three it
            // holds three copies of "WiFi-108 controller online".
            await(() -> rows(home).equals(online));
        }
    }

    @Test
    public void nextWaitsForAKnownWifiAndAControllerThatNeverAnswersTimesOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The same intent is reused for step three later; pid and add_device are set on it once.
        Intent add = new Intent().putExtra("pid", ControllerServer.PRODUCT_ID).putExtra("add_device", true);
        DeviceConfigActivity1 step1 = Robolectric.buildActivity(DeviceConfigActivity1.class, add).setup().get();
        // The first tap happens before any Wi-Fi is joined.
        step1.mBtNext.performClick();
        // "<unknown ssid>" is the value Android's WifiInfo reports when the SSID is not known.
        joinWifi("<unknown ssid>");
        step1.mBtNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither tap may have started step two.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An ephemeral loopback socket that never reads or replies stands in as the SmartLink
        // target; try-with-resources closes it after the assertions.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty("wifi108.smartlink.address", "127.0.0.1:" + silent.getLocalPort());
            add.putExtra("ssid", "Home").putExtra("ssid_pwd", "secret-wifi");
            DeviceConfigActivity3 step3 = Robolectric.buildActivity(DeviceConfigActivity3.class, add).setup().get();
            // Advances the main looper's clock by 62 seconds without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
            assertEquals(step3.getString(R.string.config_timeout), ((TextView) step3.findViewById(R.id.tv_state)).getText().toString());
            assertEquals(step3.getString(R.string.config_again), step3.mBtAction.getText().toString());
            step3.mBtAction.performClick();
            // After the timeout, the action button reads config_again, and tapping it sets result
            // code 1018.
            assertEquals(1018, shadowOf(step3).getResultCode());
        }
    }
}
