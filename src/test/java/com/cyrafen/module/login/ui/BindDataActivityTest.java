package com.cyrafen.module.login.ui;

import static com.cyrafen.testing.AccountFixture.tap;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.server.UserInfoBean;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.login.R;
import com.cyrafen.module.setting.ui.UserInfoActivity;
import com.cyrafen.testing.AccountFixture;
import com.cyrafen.testing.Screens;
import com.cyrafen.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user who logged in with a third-party account binds a phone number or an e-mail address from
 * the profile, with the code the cloud sends and a new password, then changes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDataActivityTest {

    private StandIns standIns;
    private UserInfoActivity profile;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        // The open id is made unique with System.nanoTime, so each run logs in as a new
        // third-party user.
        UserSession.getInstance().saveLoginResponse(XlinkServerApi.getInstance()
                .thirdPartyLogin("5", "open" + System.nanoTime(), "token", "Nick").blockingFirst(), true);
        standIns.startCloudSession();
        UserSession.getInstance().fetchUserInfo();
        // The profile is only built once the fetched user info has arrived, so the screen reads
        // the Nick user.
        await(() -> "Nick".equals(UserSession.getInstance().getUserInfo().getNickname()));
        profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(CloudSession::isCloudReady);
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** Fills in the bind screen the profile opened and hands its answer back to the profile. */
    private void bind(String value, String password) throws InterruptedException {
        Intent request = Screens.nextStarted();
        BindDataActivity screen = Robolectric.buildActivity(BindDataActivity.class, request).setup().get();
        ((EditText) screen.findViewById(R.id.et_data)).setText(value);
        tap(screen.findViewById(R.id.tv_get_code));
        await(() -> standIns.cloud.lastCode(value) != null);
        ((EditText) screen.findViewById(R.id.et_verification_code)).setText(standIns.cloud.lastCode(value));
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        tap(screen.findViewById(R.id.bt_confirm));
        await(screen::isFinishing);
        // Robolectric does not deliver activity results on its own, so the finished screen's code
        // and intent are passed to the profile here.
        shadowOf(profile).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void bindThenChange(int option, String first, String second, String tip) throws Exception {
        // A new third-party user starts with nothing bound.
        assertEquals(profile.getString(R.string.unbound), ((TextView) profile.findViewById(R.id.tv_bind)).getText().toString());
        tap(profile.findViewById(R.id.layout_bind));
        tap(ShadowDialog.getLatestDialog().findViewById(option));
        bind(first, "secret123");
        assertEquals(first, ((TextView) profile.findViewById(R.id.tv_bind)).getText().toString());
        assertEquals(tip, ((TextView) profile.findViewById(R.id.tv_bind_tip)).getText().toString());

        tap(profile.findViewById(R.id.layout_bind));
        // No option dialog is tapped this time. The next started screen is the bind screen, and
        // the password is left empty.
        bind(second, "");
        assertEquals(second, ((TextView) profile.findViewById(R.id.tv_bind)).getText().toString());
        UserInfoBean cloud = XlinkServerApi.getInstance().getUserInfo().blockingFirst();
        // Whether the value is a phone number or an address, the cloud must hold it in one of the
        // two fields.
        assertTrue(second.equals(cloud.getPhone()) || second.equals(cloud.getEmail()));
        // blockingFirst throws if the login fails, so the second value works as a login name with
        // the password set at the first bind.
        XlinkServerApi.getInstance().loginByPassword(second, "secret123").blockingFirst();
    }

    @Test
    public void aPhoneNumberIsBoundWithItsCodeAndThenChanged() throws Exception {
        bindThenChange(R.id.layout_phone, AccountFixture.newPhone(), AccountFixture.newPhone(), profile.getString(R.string.phone));
    }

    @Test
    public void anEmailAddressIsBoundWithItsCodeAndThenChanged() throws Exception {
        bindThenChange(R.id.layout_mail, AccountFixture.newMail(), AccountFixture.newMail(), profile.getString(R.string.mail));
    }
}
