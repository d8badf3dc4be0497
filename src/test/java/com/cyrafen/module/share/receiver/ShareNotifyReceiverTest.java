package com.cyrafen.module.share.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyrafen.testing.StandIns.await;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.module.share.R;
import com.cyrafen.module.share.ui.activity.DeviceShareActivity;
import com.cyrafen.testing.SharingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J35: invitations pushed by the cloud are asked about one inviter at a time; one is accepted and
 * one denied; an invitation announced again while it waits is still asked about.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareNotifyReceiverTest {

    private SharingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new SharingFixture();
        // The cloud session has to be running before any test shares, or no invitation reaches the
        // app.
        fixture.startCloudSession();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * True only when the newest dialog is showing and its tip text is exactly the invitation tip
     * formatted with this inviter, so a prompt for a different inviter does not match.
     */
    private static boolean asks(String inviter) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && RuntimeEnvironment.getApplication()
                .getString(R.string.receive_invitation_tip, inviter)
                .equals(((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
    }

    /**
     * Reads the current invites list once and looks for the invite code that the cloud returned
     * from share.
     */
    private boolean stillInvited(String code) {
        for (ShareDeviceInfoBean share : ShareDeviceManager.getInstance().getInvitesList().blockingFirst()) {
            if (share.getInvite_code().equals(code)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void acceptsOneInvitersDevicesAndDeniesTheOthers() throws Exception {
        String thirdAccount = SharingFixture.phone();
        int third = fixture.cloud.addUser(thirdAccount, SharingFixture.PASSWORD);
        int accepted = fixture.device(fixture.other);
        int denied = fixture.device(third);
        Robolectric.buildActivity(DeviceShareActivity.class).setup();
        fixture.cloud.share(fixture.other, accepted, fixture.myAccount);
        String deniedCode = fixture.cloud.share(third, denied, fixture.myAccount);

        await(() -> asks(fixture.otherAccount));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Runs the main-looper work queued by the confirm tap before the next prompt is looked
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        // The second prompt, for the third account, is only looked for after the first one has
        // been answered.
        await(() -> asks(thirdAccount));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        // Waits for both outcomes together: the accepted device is in the cache, and the denied
        // code has left the invites list.
        await(() -> DeviceCache.getInstance().findByIndex(accepted) != null && !stillInvited(deniedCode));
        assertTrue(fixture.cloud.isSubscribed(fixture.me, accepted));
        assertFalse(fixture.cloud.isSubscribed(fixture.me, denied));
    }
    @Test
    public void aRepeatOfAWaitingInvitationStillAsks() throws Exception {
        int device = fixture.device(fixture.other);
        Robolectric.buildActivity(DeviceShareActivity.class).setup();
        fixture.cloud.share(fixture.other, device, fixture.myAccount);
        // what the home screen does 10 s after it loaded: every pending share is announced again
        ShareDeviceManager.getInstance().notifyPendingInvites();

        await(() -> asks(fixture.otherAccount));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> DeviceCache.getInstance().findByIndex(device) != null);
        assertTrue(fixture.cloud.isSubscribed(fixture.me, device));
    }
}
