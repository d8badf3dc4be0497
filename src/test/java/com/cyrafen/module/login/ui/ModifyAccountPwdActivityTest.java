/*
 * Tests the password change screen reached from the profile, against an account logged in through
 * StandIns. setUp builds up the state the screen needs in a fixed order: login, cloud session,
 * fetched user info, then the profile opened once the cloud is ready. Each test types passwords
 * through change and checks the result by logging in again through the server API.
 */
package com.cyrafen.module.login.ui;

import static com.cyrafen.testing.AccountFixture.awaitToast;
import static com.cyrafen.testing.AccountFixture.tap;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.cyrafen.lib.core.api2.XlinkServerApi;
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

/**
 * The password change the profile opens: the current password and a new one go to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyAccountPwdActivityTest {

    private StandIns standIns;
    private String phone;
    private ModifyAccountPwdActivity screen;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        phone = AccountFixture.newPhone();
        // The account starts with password secret123, which the tests submit as the current
        // password.
        standIns.logIn(phone, "secret123");
        standIns.startCloudSession();
        UserSession.getInstance().fetchUserInfo();
        // Waits until the fetched user info reports its password as initialised before the profile
        // is opened.
        await(() -> UserSession.getInstance().getUserInfo().getPasswd_inited());
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The change-password row is tapped only after the cloud session reports ready.
        await(CloudSession::isCloudReady);
        tap(profile.findViewById(R.id.layout_change_pwd));
        Intent next = Screens.nextStarted();
        screen = Robolectric.buildActivity(ModifyAccountPwdActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    private void change(String oldPassword, String newPassword) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPassword);
        // tv_right submits both fields at once.
        tap(screen.findViewById(R.id.tv_right));
    }

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        change("secret123", "newpass456");
        // The screen finishing is taken as the sign that the cloud accepted the change.
        await(screen::isFinishing);
        XlinkServerApi.getInstance().loginByPassword(phone, "newpass456").blockingFirst();
        // Logging in with the new password must also leave it as the session's stored login
        // password.
        assertEquals("newpass456", UserSession.getInstance().getLoginPassword());
    }

    @Test
    public void aWrongCurrentPasswordOrAShortNewOneChangesNothing() throws Exception {
        // abc is rejected before anything is sent, with the input_correct_password toast.
        change("secret123", "abc");
        awaitToast(screen.getString(R.string.input_correct_password));
        change("wrong1234", "newpass456");
        // A wrong current password comes back as the toast text "wrong password" and the screen
        // stays open.
        awaitToast("wrong password");
        assertFalse(screen.isFinishing());
        // The old password must still log in; a refusal here would throw from blockingFirst and
        // fail the test.
        XlinkServerApi.getInstance().loginByPassword(phone, "secret123").blockingFirst();
    }
}
