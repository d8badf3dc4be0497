/*
 * Drives a share link through the app's launch screens under Robolectric and checks that the
 * shared device reaches the home list of fixture.me, both on a fresh start and on a home screen
 * that is already running. Each test makes a device owned by fixture.other and has the cloud
 * produce a QR share code for it. openLink opens WelcomeActivity with an ACTION_VIEW intent on the
 * link and follows the started FlashActivity to the home intent. That intent then either creates
 * HomeActivity or is handed to a running one, and assertShownAtHome checks the cache, the
 * subscription and the list row.
 */
package com.cyrafen.module.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyrafen.testing.StandIns.await;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.module.flash.activity.FlashActivity;
import com.cyrafen.module.flash.activity.WelcomeActivity;
import com.cyrafen.testing.HomeFixture;
import com.cyrafen.testing.Screens;
import com.cyrafen.testing.SharingFixture;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J35: a share link (lbus://) opens the app, which accepts the share once the home screen has
 * loaded my devices, or at once on a home screen already running; the device then shows in my
 * home list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

    /**
     * A new fixture is made in setUp and stopped in tearDown, so each test gets its own cloud, its
     * own two accounts (me and other) and their devices.
     */
    private SharingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new SharingFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** Opens the share link as the phone does; returns the home screen the app starts with it. */
    private Intent openLink(int deviceId) throws Exception {
        // The value parameter carries the code the cloud returns for sharing deviceId on behalf of
        // fixture.other.
        Uri link = Uri.parse("lbus://?function=DeviceShare&value=" + fixture.cloud.shareByQrCode(fixture.other, deviceId));
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // These preferences are written and committed before any screen starts, so the welcome
        // flow reads the protocol flag and the installed versionCode already set.
        SpUtils.edit().putBoolean(" show_protocol", true).putInt("version_code",
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(app, 0).versionCode).commit();

        // setup takes WelcomeActivity through create, start and resume. The one second of
        // main-looper time that follows lets its posted work run, including the start that
        // Screens.nextStarted picks up next.
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // FlashActivity is built from the intent WelcomeActivity started, and the intent
        // FlashActivity starts in turn is the home intent returned to the caller.
        Robolectric.buildActivity(FlashActivity.class, Screens.nextStarted()).setup();
        return Screens.nextStarted();
    }

    /**
     * Waits until DeviceCache holds the device and the list shows exactly one row. It then checks
     * that fixture.me is subscribed in the cloud and that the row's tv_device_name equals the
     * cached device's name.
     */
    private void assertShownAtHome(HomeActivity home, int deviceId) throws InterruptedException {
        await(() -> DeviceCache.getInstance().findByIndex(deviceId) != null);
        assertTrue(fixture.cloud.isSubscribed(fixture.me, deviceId));
        // Waiting for exactly one row first keeps get(0) below from reading an empty or
        // still-filling list.
        await(() -> SharingFixture.texts(home.findViewById(R.id.rv_content), R.id.tv_device_name).size() == 1);
        assertEquals(DeviceCache.getInstance().findByIndex(deviceId).getName(home),
                SharingFixture.texts(home.findViewById(R.id.rv_content), R.id.tv_device_name).get(0));
    }

    @Test
    public void theLinkOpensTheAppAndTheSharedDeviceShowsAtHome() throws Exception {
        int deviceId = fixture.device(fixture.other);
        // Fresh start: the home intent from the link creates the home screen itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, openLink(deviceId)).setup().get();
        assertShownAtHome(home, deviceId);
    }

    @Test
    public void aLinkOpenedWhileTheAppRunsReachesTheRunningHomeScreen() throws Exception {
        // The home screen is started and fully loaded before the shared device exists, so the
        // share can reach it only through the new intent.
        ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeFixture.awaitLoaded(running.get());
        int deviceId = fixture.device(fixture.other);
        Intent toHome = openLink(deviceId);
        // one home screen in its task: Android hands the link to the running one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(toHome.getComponent(), 0).launchMode);
        // newIntent re-delivers the link's home intent to the running controller, as the
        // singleTask launch mode asserted above makes Android do.
        running.newIntent(toHome);
        assertShownAtHome(running.get(), deviceId);
    }
}
