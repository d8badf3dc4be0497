/*
 * Exercises the share centre, its send and received pages, both share editors and the QR-code scan
 * under Robolectric. It runs against a SharingFixture with two accounts, me and other, and a cloud
 * model that the tests set up and inspect. Most tests build the cloud state first (devices, shares
 * and answers), then load devices and start the cloud session before building DeviceShareActivity.
 * Results that arrive from the cloud are checked through await. Dialogs, toasts and started
 * activities are read back through Robolectric shadows and the Screens helper. Activity results
 * are handed back by hand with receiveResult.
 */
package com.cyrafen.module.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyrafen.testing.StandIns.await;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.module.share.R;
import com.cyrafen.module.share.ui.fragment.DeviceShareSendFragment;
import com.cyrafen.testing.Screens;
import com.cyrafen.testing.SharingFixture;
import com.cyrafen.zxing.activity.CaptureActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J32: the share centre; J35: accepting a share by scanning its QR code there; J36: the sharer and
 * the receiver each end a share from its editor, and the lists follow.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareActivityTest {

    private SharingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new SharingFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** The list of the send page (0) or of the received page (1). */
    private static RecyclerView list(DeviceShareActivity screen, int page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // For page 0 this picks the DeviceShareSendFragment. For page 1 it picks the first
            // other fragment that has a view. A fragment whose view is not yet created is skipped.
            if (fragment instanceof DeviceShareSendFragment == (page == 0) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rv_content);
            }
        }
        // Fails the test when the requested page has no attached view, for example when the
        // received page is asked for before its tab has been shown.
        throw new AssertionError("no page " + page);
    }

    /** I shared the device with the other user, who accepted; returns the share centre listing them. */
    private DeviceShareActivity sharedWithOther(int deviceId) throws Exception {
        // Devices are loaded before the share is made and accepted, and the session starts only
        // afterwards.
        fixture.loadDevices();
        fixture.cloud.answerShare(fixture.other, fixture.cloud.share(fixture.me, deviceId, fixture.otherAccount), true);
        fixture.startCloudSession();
        DeviceShareActivity screen = Robolectric.buildActivity(DeviceShareActivity.class).setup().get();
        RecyclerView list = list(screen, 0);
        // The list fills asynchronously, so the test waits until the other account's name appears
        // in it.
        await(() -> SharingFixture.texts(list, R.id.tv_user_name).contains(fixture.otherAccount));
        return screen;
    }

    @Test
    public void listsWhoIShareWithOffersBothWaysToShareAndRemovesAnAccount() throws Exception {
        int deviceId = fixture.device(fixture.me);
        DeviceShareActivity screen = sharedWithOther(deviceId);
        RecyclerView list = list(screen, 0);

        screen.findViewById(R.id.tv_add).performClick();
        // The dialog opened by tv_add can be read from ShadowDialog only after the main looper has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.v_share_phone_mail).performClick();
        assertEquals(DeviceShareByPhoneActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Opens the swipe menu on the other user's row. Confirming must end their subscription in
        // the cloud and remove their name from the list.
        SharingFixture.tapSwipeMenu(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> !fixture.cloud.isSubscribed(fixture.other, deviceId));
        assertFalse(SharingFixture.texts(list, R.id.tv_user_name).contains(fixture.otherAccount));
    }

    @Test
    public void acceptsTheShareOfAScannedQrCode() throws Exception {
        int deviceId = fixture.device(fixture.other);
        // Uses the same link form that the QR-code share screen encodes, carrying the code the
        // cloud issued for the other user's device.
        String link = "lbus://?function=DeviceShare&value=" + fixture.cloud.shareByQrCode(fixture.other, deviceId);
        SharingFixture.cameraSees(link);
        // Camera permission is granted so that the scanner can open its preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        fixture.startCloudSession();
        DeviceShareActivity screen = Robolectric.buildActivity(DeviceShareActivity.class).setup().get();
        screen.findViewById(R.id.iv_right).performClick();
        Intent scan = Screens.nextStarted();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SharingFixture.showPreview(scanner);
        await(scanner::isFinishing);
        // The scanner must finish with result code 1017 after reading the link, and that result is
        // then passed to the share centre at 301.
        assertEquals(1017, shadowOf(scanner).getResultCode());

        shadowOf(screen).receiveResult(scan, 1017, shadowOf(scanner).getResultIntent());
        // The device reaches the cache asynchronously; it must be marked as coming from a share,
        // and the cloud must now subscribe me to it.
        await(() -> DeviceCache.getInstance().findByIndex(deviceId) != null);
        DeviceBean device = DeviceCache.getInstance().findByIndex(deviceId);
        assertEquals(DeviceBean.SOURCE_FROM_SHARE, device.getSource());
        assertTrue(fixture.cloud.isSubscribed(fixture.me, deviceId));
    }

    @Test
    public void theSharerUnticksTheDevicesJustAcceptedAndTheSharesEnd() throws Exception {
        int first = fixture.device(fixture.me);
        int second = fixture.device(fixture.me);
        fixture.loadDevices();
        String firstCode = fixture.cloud.share(fixture.me, first, fixture.otherAccount);
        String secondCode = fixture.cloud.share(fixture.me, second, fixture.otherAccount);
        fixture.startCloudSession();
        DeviceShareActivity screen = Robolectric.buildActivity(DeviceShareActivity.class).setup().get();
        RecyclerView list = list(screen, 0);
        // one Accept of both devices: a notice for each, and each reloads the lists
        fixture.cloud.answerShare(fixture.other, firstCode, true);
        fixture.cloud.answerShare(fixture.other, secondCode, true);
        await(() -> SharingFixture.texts(list, R.id.tv_user_name).contains(fixture.otherAccount));
        // After the name appears, the test waits a further second so that the reload from the
        // second notice also ends before the editor opens.
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);

        SharingFixture.tapRow(list, 0, R.id.tv_user_name);
        // The editor is started for a result, whose code is passed back to the share centre at
        // 334.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        SendShareEditActivity editor = Robolectric.buildActivity(SendShareEditActivity.class, edit).setup().get();
        // Rows 0 and 1 hold the two devices just shared. After both taps the save is confirmed,
        // and both shares must end.
        SharingFixture.tapRow(editor.findViewById(R.id.rv_content), 0, R.id.tv_device_name);
        SharingFixture.tapRow(editor.findViewById(R.id.rv_content), 1, R.id.tv_device_name);
        editor.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(editor.isFinishing());

        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        await(() -> !fixture.cloud.isSubscribed(fixture.other, first) && !fixture.cloud.isSubscribed(fixture.other, second)
                && !SharingFixture.texts(list, R.id.tv_user_name).contains(fixture.otherAccount));
    }

    @Test
    public void aShareTheCloudRefusesOnSaveIsTold() throws Exception {
        int shared = fixture.device(fixture.me);
        int refused = fixture.device(fixture.me);
        DeviceShareActivity screen = sharedWithOther(shared);

        // Row 0 of the send page is the other account, added by sharedWithOther.
        SharingFixture.tapRow(list(screen, 0), 0, R.id.tv_user_name);
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        SendShareEditActivity editor = Robolectric.buildActivity(SendShareEditActivity.class, edit).setup().get();
        // the editor lists my devices in the cache's order
        int row = DeviceCache.getInstance().getDevices().get(0).getXDevice().getDeviceId() == refused ? 0 : 1;
        // my hold on the second device ends elsewhere, so the cloud refuses to share it
        fixture.cloud.unsubscribe(fixture.me, refused);
        // Taps the row of the device no longer held, so the save asks the cloud to share it, and
        // the cloud's message must come back as a toast.
        SharingFixture.tapRow(editor.findViewById(R.id.rv_content), row, R.id.tv_device_name);
        editor.findViewById(R.id.tv_right).performClick();
        await(() -> "device not subscribed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The other user shared the device with me and I accepted; returns the received page listing them. */
    private RecyclerView receivedFrom(int deviceId) throws Exception {
        fixture.cloud.answerShare(fixture.me, fixture.cloud.share(fixture.other, deviceId, fixture.myAccount), true);
        fixture.loadDevices();
        fixture.startCloudSession();
        DeviceShareActivity screen = Robolectric.buildActivity(DeviceShareActivity.class).setup().get();
        screen.findViewById(R.id.tv_select2).performClick();
        // tv_select2 switches to the received page, and idling lets its fragment create the view
        // that list(screen, 1) needs.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(screen, 1);
        await(() -> SharingFixture.texts(list, R.id.tv_user_name).contains(fixture.otherAccount));
        return list;
    }

    @Test
    public void theReceiverRemovesTheSharedDevice() throws Exception {
        int deviceId = fixture.device(fixture.other);
        RecyclerView list = receivedFrom(deviceId);

        SharingFixture.tapRow(list, 0, R.id.tv_user_name);
        ReceiveShareEditActivity editor = Robolectric.buildActivity(ReceiveShareEditActivity.class, Screens.nextStarted()).setup().get();
        // Removing the single shared device row must end my subscription, drop the device from the
        // cache and remove the sharer from the received list.
        SharingFixture.tapSwipeMenu(editor.findViewById(R.id.rv_content), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(editor::isFinishing);
        assertFalse(fixture.cloud.isSubscribed(fixture.me, deviceId));
        assertEquals(null, DeviceCache.getInstance().findByIndex(deviceId));
        assertFalse(SharingFixture.texts(list, R.id.tv_user_name).contains(fixture.otherAccount));
    }

    @Test
    public void theEditorListsASharedDeviceMyDevicesNoLongerHold() throws Exception {
        int deviceId = fixture.device(fixture.other);
        RecyclerView list = receivedFrom(deviceId);
        // My subscription ends in the cloud while the received page still lists the share, and the
        // cache must drop the device.
        fixture.cloud.unsubscribe(fixture.me, deviceId);
        await(() -> DeviceCache.getInstance().findByIndex(deviceId) == null);

        SharingFixture.tapRow(list, 0, R.id.tv_user_name);
        ReceiveShareEditActivity editor = Robolectric.buildActivity(ReceiveShareEditActivity.class, Screens.nextStarted()).setup().get();
        // The editor must still show exactly one row for the share, with an empty device name.
        assertEquals(Collections.singletonList(""), SharingFixture.texts(editor.findViewById(R.id.rv_content), R.id.tv_device_name));
    }

    @Test
    public void removingASharerTakesTheirDevicesAtOnce() throws Exception {
        int deviceId = fixture.device(fixture.other);
        RecyclerView list = receivedFrom(deviceId);

        // The swipe menu here removes the sharer, and confirming must take the device out of the
        // cache and end my subscription.
        SharingFixture.tapSwipeMenu(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> DeviceCache.getInstance().findByIndex(deviceId) == null);
        assertFalse(fixture.cloud.isSubscribed(fixture.me, deviceId));
    }

    @Test
    public void refusesAnInviteCodeTheCloudDoesNotKnow() throws Exception {
        fixture.startCloudSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceShareActivity screen = Robolectric.buildActivity(DeviceShareActivity.class).setup().get();
        screen.findViewById(R.id.iv_right).performClick();
        Intent scan = Screens.nextStarted();

        // Result code 1019 carries a code the cloud never issued; the screen must show the
        // invite_code_error toast and add no device.
        shadowOf(screen).receiveResult(scan, 1019, new Intent().putExtra("qr_code_result_string", "0123456789ab"));
        await(() -> screen.getString(R.string.invite_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DeviceCache.getInstance().getDevices().isEmpty());
    }
}
