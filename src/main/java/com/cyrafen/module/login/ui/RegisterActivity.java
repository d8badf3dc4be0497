/*
 * Drives account registration from a single form whose mode is fixed by the launch intent: a phone
 * mode that needs an SMS code and an e-mail mode that does not. Button taps are routed through
 * onClick to the presenter. The presenter reports back through the RegisterView callbacks: captcha
 * display and closing, countdown ticks, and registration success. The countingDown flag ties the
 * countdown callback to the code button, so the button cannot send again while a countdown runs.
 * The two dialogs are built on first use and then reused for the life of the screen.
 */
package com.cyrafen.module.login.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.commonsdk.utils.InputValidator;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.base.view.dialog.ImageVerifyCodeDialog;
import com.cyrafen.lib.base.view.dialog.TipDialog;
import com.cyrafen.module.login.R;
import com.cyrafen.module.login.contract.RegisterView;
import com.cyrafen.module.login.model.RegisterModel;
import com.cyrafen.module.login.presenter.RegisterPresenter;
import com.cyrafen.module.login.util.InputErrorWatcher;

/**
 * Registers a new account. The login screen passes "register_type": 1000 registers a phone number
 * (SMS code, with an image captcha when the server asks for one), anything else an e-mail address
 * (the server sends an activation mail).
 */
@Route(path = "/login/registerActivity")
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterView {

    AppCompatEditText mEtAccount;
    TextInputLayout mTilAccount;
    AppCompatEditText mEtPwd1;
    TextInputLayout mTilPwd1;
    AppCompatImageView mIvEye1;
    View mVBottom;
    AppCompatTextView mTvGetCode;
    RelativeLayout mLayoutVerificationCode;
    AppCompatEditText mEtVerificationCode;
    AppCompatButton mBtRegister;

    /**
     * Read once in initListeners and never changed afterwards, so the form's mode stays fixed for
     * the life of the screen.
     */
    private int registerType;
    private InputErrorWatcher passwordWatcher;
    private ImageVerifyCodeDialog imageCodeDialog;
    private TipDialog mailSentDialog;
    /**
     * Starts true, so the password is masked when the screen first appears; each eye tap flips it.
     */
    private boolean passwordHidden = true;
    /**
     * Set only by showCountdown and read only by onClick, so the code button's blocking follows
     * exactly what the presenter last reported.
     */
    private boolean countingDown = false;

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(new RegisterModel());
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_register;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A missing extra falls back to 1000, so a launch without "register_type" registers a
        // phone number. This method must run before initData2, which reads registerType and adds
        // passwordWatcher to the password field; a null watcher there, or a registerType of 0,
        // would leave the form in the wrong state.
        registerType = getIntent().getIntExtra("register_type", 1000);
        passwordWatcher = new InputErrorWatcher(mTilPwd1, getString(R.string.input_correct_password));
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        // Only a phone number needs a code before it registers.
        if (isPhoneRegister()) {
            setTitleRes(R.string.register_by_phone);
            mTilAccount.setHint(getString(R.string.input_phone));
            mLayoutVerificationCode.setVisibility(View.VISIBLE);
        } else {
            setTitleRes(R.string.register_by_mail);
            mTilAccount.setHint(getString(R.string.input_mail));
            mLayoutVerificationCode.setVisibility(View.GONE);
        }
        // Applies the initial masked state so the eye icon and the field agree before any tap.
        ViewUtils.togglePasswordVisible(mIvEye1, mEtPwd1, passwordHidden);
        mEtPwd1.addTextChangedListener(passwordWatcher);
    }

    // 1000: phone, otherwise e-mail
    private boolean isPhoneRegister() {
        return 1000 == registerType;
    }

    private String getAccount() {
        return mEtAccount.getText().toString().trim();
    }

    /**
     * The trimmed password is checked before either path, so an invalid password never reaches the
     * presenter. The account is passed as typed, minus spaces, and this method does not validate
     * it. In e-mail mode no verification code is read, because that field is hidden.
     */
    private void submitRegister() {
        String password = mEtPwd1.getText().toString().trim();
        if (!InputValidator.isValidPassword(password)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_password);
        } else if (isPhoneRegister()) {
            presenter.registerByPhone(getAccount(), password, mEtVerificationCode.getText().toString().trim());
        } else {
            presenter.sendMailRegisterCode(getAccount(), password);
        }
    }

    /**
     * The presenter hands over the address of the image captcha the server asked for.
     */
    @Override
    public void showCaptcha(String imgUrl) {
        // Built once with its listener attached; later calls, for example after onImageClick asks
        // for a fresh captcha, reuse the same dialog and only swap the image.
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageVerifyCodeDialog(this);
            imageCodeDialog.setListener(new ImageVerifyCodeDialog.ImageVerifyListener() {
                @Override
                public void onImageClick() {
                    // Tapping the image fetches a fresh captcha into the same dialog.
                    presenter.loadCaptcha();
                }

                @Override
                public void onConfirm(String verifyCode) {
                    // Blank input such as "   " trims to empty and only shows a toast. Otherwise
                    // the trimmed captcha text goes with the account to sendPhoneRegisterCode,
                    // repeating the code request that onClick first sent with an empty captcha.
                    if (TextUtils.isEmpty(verifyCode.trim())) {
                        ToastUtils.showResId(getActivity(), R.string.get_verify_code_failed);
                    } else {
                        presenter.sendPhoneRegisterCode(getAccount(), verifyCode.trim());
                    }
                }
            });
        }
        // Skipping show() on an open dialog lets a refresh replace the image without reopening the
        // window.
        if (!imageCodeDialog.isShowing()) {
            imageCodeDialog.show();
        }
        GlideHelper.with(this).load(imgUrl).into(imageCodeDialog.getIvVerifyCode());
    }

    /**
     * Zero or a negative value restores the button's active look and allows sending again. Any
     * positive value shows the seconds left and blocks sending.
     */
    @Override
    public void showCountdown(long leftTime) {
        // Example: leftTime 60 turns the button grey with the resend_time text for 60 and sets
        // countingDown. A later call with 0 restores the orange look and clears the flag, so the
        // next tap sends again.
        if (leftTime <= 0) {
            countingDown = false;
            mTvGetCode.setBackgroundResource(R.drawable.shape_round_orange_light);
            mTvGetCode.setTextColor(Color.BLACK);
            mTvGetCode.setText(R.string.get_verification_code);
        } else {
            countingDown = true;
            mTvGetCode.setBackgroundResource(R.drawable.shape_round_gray);
            mTvGetCode.setTextColor(Color.WHITE);
            mTvGetCode.setText(getString(R.string.resend_time, leftTime));
        }
    }

    /**
     * A phone account can log in at once; an e-mail account is told to look for the activation
     * mail. Either way the login screen comes back.
     */
    @Override
    public void onRegisterSuccess() {
        if (isPhoneRegister()) {
            ToastUtils.showResId(getActivity(), R.string.register_success);
            finish();
            return;
        }
        // The dismiss listener finishes the screen on any dismissal, whether by confirm or by
        // back. The isShowing check keeps a repeated success report from stacking a second show.
        if (mailSentDialog == null) {
            mailSentDialog = new TipDialog(this);
            mailSentDialog.setIconRes(R.mipmap.icon_ok);
            mailSentDialog.setTipRes(R.string.register_mail_sent);
            mailSentDialog.setConfirmText(R.string.confirm);
            mailSentDialog.setOnDismissListener(d -> finish());
        }
        if (!mailSentDialog.isShowing()) {
            mailSentDialog.show();
        }
    }

    /**
     * The captcha could not be fetched: its dialog closes.
     */
    @Override
    public void closeCaptcha() {
        // The null check covers a failure reported before any captcha was ever shown, since the
        // dialog only exists after the first showCaptcha.
        if (imageCodeDialog != null && imageCodeDialog.isShowing()) {
            imageCodeDialog.dismiss();
        }
    }

    @Override
    public void onCaptchaFailed() {
        ToastUtils.showResId(getActivity(), R.string.get_verify_code_failed);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_get_code) {
            // Taps are ignored while the countdown runs.
            if (!countingDown) {
                // The empty string is the captcha code on this first request; if the server wants
                // a captcha, the presenter answers through showCaptcha.
                presenter.sendPhoneRegisterCode(getAccount(), "");
            }
        } else if (id == R.id.iv_eye_1) {
            passwordHidden = !passwordHidden;
            ViewUtils.togglePasswordVisible(mIvEye1, mEtPwd1, passwordHidden);
        } else if (id == R.id.bt_register) {
            submitRegister();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the front, focus is moved to the bottom view and away
        // from the input fields.
        mVBottom.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addTextChangedListener call in initData2.
        mEtPwd1.removeTextChangedListener(passwordWatcher);
        super.onDestroy();
    }
}
