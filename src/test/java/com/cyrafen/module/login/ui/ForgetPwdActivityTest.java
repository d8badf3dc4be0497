/*
 * Tests two password-recovery paths that start from the login screen's forgotten-password link,
 * with every screen built and driven by Robolectric. Each test first registers an account through
 * StandIns. It then submits that account on the first recovery step and follows whichever path the
 * app takes for it. The phone path reads the image captcha and the SMS code from standIns.cloud,
 * types them in and sets a new password. The mail path performs the reset through standIns.cloud.
 * Both tests end by logging in with the new password and comparing the returned user id with the
 * registered one.
 */
package com.cyrafen.module.login.ui;

import static com.cyrafen.testing.AccountFixture.awaitToast;
import static com.cyrafen.testing.AccountFixture.openLoginFromStart;
import static com.cyrafen.testing.AccountFixture.tap;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrafen.lib.base.view.dialog.ImageVerifyCodeDialog;
import com.cyrafen.lib.base.view.dialog.TipDialog;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.session.UserSession;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A forgotten password reset from the login screen, by phone (image captcha and SMS code as the
 * cloud sends them) and by e-mail; the new password then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    /**
     * Created fresh for each test and stopped after it; its cloud member registers accounts and
     * supplies the captcha, SMS code and mail reset that the tests use.
     */
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        // Clears any session an earlier test left behind, so the login screen opens logged out
        // instead of skipping ahead.
        UserSession.getInstance().clearSession();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** Opens the password recovery from the login screen and submits the account there. */
    private static ForgetPwdActivity1 submitFromLogin(String account) {
        LoginActivity login = openLoginFromStart(new Intent());
        tap(login.findViewById(R.id.tv_forget_pwd));
        Intent next = Screens.nextStarted();
        // Fails at once if the forgotten-password link started any screen other than the first
        // recovery step.
        assertEquals(ForgetPwdActivity1.class.getName(), next.getComponent().getClassName());
        ForgetPwdActivity1 first = Robolectric.buildActivity(ForgetPwdActivity1.class, next).setup().get();
        ((EditText) first.findViewById(R.id.et_account)).setText(account);
        // tv_right submits the account; the callers then expect either a second step to start
        // (phone) or a TipDialog to show (mail).
        tap(first.findViewById(R.id.tv_right));
        return first;
    }

    /**
     * Logs in through the server API and blocks for the first emission, so a refused password
     * fails the test with a thrown error rather than a false result.
     */
    private static int logIn(String account, String password) {
        return XlinkServerApi.getInstance().loginByPassword(account, password).blockingFirst().getUser_id();
    }

    @Test
    public void aPhoneAccountResetsItsPasswordWithTheCaptchaAndCodeTheCloudSends() throws Exception {
        String phone = AccountFixture.newPhone();
        int userId = standIns.register(phone, "oldpass1");
        ForgetPwdActivity1 first = submitFromLogin(phone);
        Intent toSecond = Screens.nextStarted();
        // The first step must forward the submitted number to the second step as the phone_num
        // extra.
        assertEquals(phone, toSecond.getStringExtra("phone_num"));
        // The controller is kept so the second screen can be taken through pause, stop and destroy
        // once the test is done.
        ActivityController<ForgetPwdActivity2> controller = Robolectric.buildActivity(ForgetPwdActivity2.class, toSecond).setup();
        ForgetPwdActivity2 second = controller.get();

        tap(second.findViewById(R.id.tv_get_code));
        // The captcha dialog opens asynchronously after the tap, so the test waits until it is
        // both the latest dialog and showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof ImageVerifyCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_verify_code)).setText(standIns.cloud.lastCaptcha(phone));
        tap(captcha.findViewById(R.id.tv_confirm));
        TextView getCode = second.findViewById(R.id.tv_get_code);
        // The get-code label starting with "Resend" is the sign that the SMS was sent, so lastCode
        // is read only after this point.
        await(() -> getCode.getText().toString().startsWith("Resend"));

        ((EditText) second.findViewById(R.id.et_verification_code)).setText(standIns.cloud.lastCode(phone));
        ((EditText) second.findViewById(R.id.et_pwd)).setText("newpass1");
        tap(second.findViewById(R.id.bt_confirm));
        awaitToast(R.string.foundback_success);
        // The second step reports result code 1001; handing that result back to the first step
        // must make it finish as well.
        assertEquals(1001, shadowOf(second).getResultCode());
        shadowOf(first).receiveResult(toSecond, 1001, null);
        assertTrue(first.isFinishing());
        // The new password must reach the same user id that register returned for the old one.
        assertEquals(userId, logIn(phone, "newpass1"));
        controller.pause().stop().destroy();
    }

    @Test
    public void anEmailAccountGetsTheResetMail() throws Exception {
        String mail = AccountFixture.newMail();
        int userId = standIns.register(mail, "oldpass1");
        ForgetPwdActivity1 first = submitFromLogin(mail);
        await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());

        // Performs the reset that the mail would trigger, before the dialog is dismissed, so the
        // new password already works when the test logs in.
        assertTrue(standIns.cloud.resetPasswordByMail(mail, "newpass1"));
        assertEquals(userId, logIn(mail, "newpass1"));
        // Confirming the TipDialog must close the first recovery step.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(first.isFinishing());
    }
}
