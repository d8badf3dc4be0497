package com.cyrafen.module.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyrafen.testing.StandIns.await;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.share.R;
import com.cyrafen.testing.SharingFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J33: sharing my devices with another account by its phone number (picked from the contacts) or
 * e-mail address.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareByPhoneActivityTest {

    /** The host's contacts: one contact, whose number is written the way phones show it. */
    public static class Contacts extends ContentProvider {
        /**
         * Set by the test before the provider is registered, because query reads it on every call.
         */
        static String number;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns this single row, whatever the URI, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.CONTACT_ID, Phone.NUMBER});
            // Id 7 matches the contact URI the test hands back from the picker.
            cursor.addRow(new Object[]{7, 7, number});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true keeps the provider usable once Robolectric registers it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private SharingFixture fixture;
    private DeviceShareByPhoneActivity screen;
    /**
     * The device that setUp creates for my account; pendingInvitees keeps only shares of this
     * device.
     */
    private int deviceId;

    @Before
    public void setUp() throws Exception {
        fixture = new SharingFixture();
        deviceId = fixture.device(fixture.me);
        fixture.loadDevices();
        fixture.startCloudSession();
        // The screen is built last, after my device is loaded and the session has started.
        screen = Robolectric.buildActivity(DeviceShareByPhoneActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * The text replaces whatever the account field held before, and the send goes through tapSend.
     */
    private void send(String account) {
        ((EditText) screen.findViewById(R.id.et_phone_mail)).setText(account);
        tapSend();
    }

    /** The main looper runs first: ButterKnife takes no second tap until it has. */
    private void tapSend() {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_send_invitation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the invitees of shares of deviceId whose state is "pending" from one reading of the
     * invites list.
     */
    private List<String> pendingInvitees() {
        List<String> invitees = new ArrayList<>();
        for (ShareDeviceInfoBean share : ShareDeviceManager.getInstance().getInvitesList().blockingFirst()) {
            if (share.getDevice_id() == deviceId && "pending".equals(share.getState())) {
                invitees.add(share.getTo_user());
            }
        }
        return invitees;
    }

    @Test
    public void sharesTheTickedDeviceWithAContactsNumberAndWithAnEmailAddress() throws Exception {
        // nanoTime makes the address new on each run, so addUser does not meet an existing
        // account.
        String mail = "other" + System.nanoTime() + "@example.com";
        fixture.cloud.addUser(mail, SharingFixture.PASSWORD);
        // The number is written with a country prefix, a space and a dash. If otherAccount were
        // 13912345678, the contact would hold "+86 139-12345678", and the assertion after the pick
        // expects the field to hold the bare account.
        Contacts.number = "+86 " + fixture.otherAccount.substring(0, 3) + "-" + fixture.otherAccount.substring(3);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // READ_CONTACTS is granted before the contact icon is tapped, so the pick is not held up
        // on the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        screen.findViewById(R.id.iv_contract).performClick();
        Intent[] pick = new Intent[1];
        // A one-element array carries the started intent out of the lambda, which can only use
        // effectively final locals.
        await(() -> (pick[0] = shadowOf(screen).peekNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_PICK, pick[0].getAction());
        shadowOf(screen).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals(fixture.otherAccount, ((EditText) screen.findViewById(R.id.et_phone_mail)).getText().toString());

        // Ticks the first device row; the tapSend that follows sends to the picked number already
        // in the field.
        SharingFixture.tapRow(screen.findViewById(R.id.rv_devices_content), 0, R.id.tv_device_name);
        tapSend();
        await(() -> pendingInvitees().contains(fixture.otherAccount));
        // A second invitation for the same device, this time to the e-mail account.
        send(mail);
        await(() -> pendingInvitees().contains(mail));
    }

    @Test
    public void refusesMyOwnAccountAnInvalidOneAndNoTickedDevice() throws Exception {
        // The own-account check needs my phone number in the session, so the test waits until the
        // fetched user info carries it.
        UserSession.getInstance().fetchUserInfo();
        await(() -> fixture.myAccount.equals(UserSession.getInstance().getUserInfo().getPhone()));
        RecyclerView devices = screen.findViewById(R.id.rv_devices_content);
        SharingFixture.tapRow(devices, 0, R.id.tv_device_name);

        send(fixture.myAccount);
        assertEquals(screen.getString(R.string.share_device_tip_1), ShadowToast.getTextOfLatestToast());
        // "12345" is neither my account nor a valid one, so it gets the second tip.
        send("12345");
        assertEquals(screen.getString(R.string.share_device_tip_2), ShadowToast.getTextOfLatestToast());
        // Tapping the same row again unticks the device, so the next send has a valid account but
        // no device.
        SharingFixture.tapRow(devices, 0, R.id.tv_device_name);
        send(fixture.otherAccount);
        assertEquals(screen.getString(R.string.no_device_select), ShadowToast.getTextOfLatestToast());
        // None of the three refused sends left a pending share of my device.
        assertTrue(pendingInvitees().isEmpty());
    }
}
