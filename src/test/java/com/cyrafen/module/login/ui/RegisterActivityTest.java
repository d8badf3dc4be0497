/*
 * Tests registration opened from the login screen, where a dialog first offers phone or mail.
 * openFromLogin taps through login and that dialog and builds the RegisterActivity that gets
 * started. fill types the account and password. The phone test then goes through the image captcha
 * and SMS code read from standIns.cloud. The mail test expects a TipDialog instead of a code
 * field. Both end by logging in with the new account and comparing the user id with the one
 * standIns.cloud keeps for it.
 */
package com.cyrafen.module.login.ui;

import static com.cyrafen.testing.AccountFixture.awaitToast;
import static com.cyrafen.testing.AccountFixture.openLoginFromStart;
import static com.cyrafen.testing.AccountFixture.tap;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
 * Registering from the login screen, by phone (image captcha and SMS code as the cloud sends
 * them) and by e-mail; the new account then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Created per test and stopped after it; its cloud member provides the captcha, the SMS code
     * and the user id of each new account.
     */
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        // Starts logged out so the login screen, and its register link, is shown.
        UserSession.getInstance().clearSession();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** Opens the registration the login screen offers under this choice of its dialog. */
    private static ActivityController<RegisterActivity> openFromLogin(int choice) {
        LoginActivity login = openLoginFromStart(new Intent());
        tap(login.findViewById(R.id.tv_register));
        // The register link opens a choice dialog; the given view id, layout_phone or layout_mail,
        // selects the kind of account.
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
        Intent next = Screens.nextStarted();
        // Fails if the choice started anything other than RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, next).setup();
    }

    /**
     * Fills only the account and the single password field; the phone test adds the verification
     * code separately.
     */
    private static void fill(RegisterActivity register, String account, String password) {
        ((EditText) register.findViewById(R.id.et_account)).setText(account);
        ((EditText) register.findViewById(R.id.et_pwd_1)).setText(password);
    }

    @Test
    public void aPhoneNumberRegistersWithTheCaptchaAndCodeTheCloudSends() throws Exception {
        String phone = AccountFixture.newPhone();
        ActivityController<RegisterActivity> controller = openFromLogin(R.id.layout_phone);
        RegisterActivity register = controller.get();
        fill(register, phone, "secret12");

        tap(register.findViewById(R.id.tv_get_code));
        // The captcha dialog appears asynchronously after the tap, so the test waits until it is
        // the latest dialog and is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof ImageVerifyCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_verify_code)).setText(standIns.cloud.lastCaptcha(phone));
        tap(captcha.findViewById(R.id.tv_confirm));
        TextView getCode = register.findViewById(R.id.tv_get_code);
        // A get-code label starting with "Resend" means the SMS was sent, so lastCode is only read
        // after this.
        await(() -> getCode.getText().toString().startsWith("Resend"));

        ((EditText) register.findViewById(R.id.et_verification_code)).setText(standIns.cloud.lastCode(phone));
        tap(register.findViewById(R.id.bt_register));
        awaitToast(R.string.register_success);
        // Registration success must both show register_success and close the screen.
        assertTrue(register.isFinishing());
        // The new account must log in with secret12 and return the user id standIns.cloud assigned
        // to that phone.
        assertEquals(standIns.cloud.userId(phone), XlinkServerApi.getInstance().loginByPassword(phone, "secret12").blockingFirst().getUser_id());
        controller.pause().stop().destroy();
    }

    @Test
    public void anEmailAddressRegistersAndIsToldOfTheActivationMail() throws Exception {
        String mail = AccountFixture.newMail();
        RegisterActivity register = openFromLogin(R.id.layout_mail).get();
        // For a mail account the verification-code row must be hidden, so there is no code to
        // enter.
        assertEquals(View.GONE, register.findViewById(R.id.layout_verification_code).getVisibility());
        fill(register, mail, "secret12");

        tap(register.findViewById(R.id.bt_register));
        // Instead of a toast, a mail registration shows a TipDialog, and confirming it closes the
        // screen.
        await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(register.isFinishing());
        assertEquals(standIns.cloud.userId(mail), XlinkServerApi.getInstance().loginByPassword(mail, "secret12").blockingFirst().getUser_id());
    }
}
