package com.cyrafen.module.login.ui;

import static com.cyrafen.testing.AccountFixture.awaitToast;
import static com.cyrafen.testing.AccountFixture.openLoginFromStart;
import static com.cyrafen.testing.AccountFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.cyrafen.lib.base.view.dialog.TipDialog;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.flash.activity.FlashActivity;
import com.cyrafen.module.login.R;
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
 * Logging in from the app's start, by account and password or through a third-party platform.
 * The home screen's route leads to a placeholder here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        // Every test begins logged out, so a session left by an earlier test cannot route the
        // start screen straight home.
        UserSession.getInstance().clearSession();
        // Because home leads to a placeholder, a started home screen shows up as the plain
        // Activity class name checked in assertHomeOpened.
        Screens.routeToPlaceholder("/control/homeActivity");
    }

    @After
    public void tearDown() {
        standIns.stop();
        Screens.unrouted("/control/homeActivity");
    }

    private static LoginActivity openFromStart() {
        return openLoginFromStart(new Intent());
    }

    private static void logIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        tap(login.findViewById(R.id.bt_login));
    }

    /**
     * Takes the next started intent, so each call consumes exactly one screen start.
     */
    private static void assertHomeOpened(LoginActivity login) {
        assertEquals(Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void loggingInReachesHomeALaterStartSkipsTheLoginAndTheAccountIsRemembered() throws Exception {
        String mail = AccountFixture.newMail();
        standIns.register(mail, "secret12");

        LoginActivity login = openFromStart();
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        logIn(login, mail, "secret12");
        assertHomeOpened(login);
        assertEquals(standIns.cloud.userId(mail), UserSession.getInstance().getUserId());

        // The start screen is opened while the session is still set, and it must go straight to
        // home without showing the login screen.
        Robolectric.buildActivity(FlashActivity.class).setup();
        assertEquals(Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // The session is cleared again so the next start shows the login screen, where the
        // remembered account and password must be prefilled.
        UserSession.getInstance().clearSession();
        LoginActivity again = openFromStart();
        assertEquals(mail, ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        assertEquals("secret12", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember)).isChecked());
    }

    @Test
    public void anEmptyFieldAndAWrongPasswordShowTheirMessages() throws Exception {
        String phone = AccountFixture.newPhone();
        standIns.register(phone, "secret12");
        LoginActivity login = openFromStart();

        // The first two attempts fail on local checks: an empty account gives
        // input_correct_mail_phone and an empty password gives input_correct_password. Only the
        // third attempt reaches the server, whose "wrong password" text is shown as given.
        logIn(login, "", "secret12");
        awaitToast(R.string.input_correct_mail_phone);
        logIn(login, phone, "");
        awaitToast(R.string.input_correct_password);
        logIn(login, phone, "secret13");
        awaitToast("wrong password");
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void theReasonForALogoutShowsOnTheLoginScreen() throws Exception {
        // The logout_msg extra carries a string resource id, whose text must appear in a TipDialog
        // that is already showing.
        openLoginFromStart(new Intent().putExtra("logout_msg", com.cyrafen.lib.core.R.string.login_other_place));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        assertEquals(tip.getContext().getString(com.cyrafen.lib.core.R.string.login_other_place),
                ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void eachThirdPartyPlatformLogsInAndReachesHome() throws Exception {
        for (int button : new int[]{R.id.tv_qq, R.id.tv_wechat, R.id.tv_facebook, R.id.tv_twitter}) {
            // The session is cleared on each pass, so every platform has to log in on its own
            // rather than reuse the previous one.
            UserSession.getInstance().clearSession();
            LoginActivity login = openFromStart();
            tap(login.findViewById(button));
            assertHomeOpened(login);
        }
    }

    @Test
    public void aFailedAuthorizationShowsItsMessageAndStaysLoggedOut() throws Exception {
        LoginActivity login = openFromStart();
        // Only the next QQ authorization fails, with the given exception.
        ShareSDK.getPlatform(QQ.NAME).refuseNext(new Exception("no network"));
        tap(login.findViewById(R.id.tv_qq));
        awaitToast(R.string.authorization_failure);
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
