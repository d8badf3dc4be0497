/*
 * Second step of phone password recovery: using the number passed in phone_num, the user requests
 * a verification code, enters it with a new password and submits. The first code request goes out
 * without an image captcha. If the server answers with error 4001154, the screen fetches a captcha
 * image, shows it in a dialog and resends the request with the typed characters. A successful
 * request starts a 120-second countdown that blocks the get-code button, and a successful reset
 * returns result 1001 so the first step closes as well.
 */
package com.cyrafen.module.login.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.commonsdk.utils.InputValidator;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.ImageVerifyCodeDialog;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkException;
import com.cyrafen.module.login.R;
import com.cyrafen.module.login.util.InputErrorWatcher;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@Route(path = "/login/forgetPwdActivity2")
public class ForgetPwdActivity2 extends AbstractSimpleTitleActivity {

    AppCompatEditText mEtVerificationCode;
    AppCompatTextView mTvGetCode;
    AppCompatEditText mEtPwd;
    TextInputLayout mTilPwd;
    AppCompatImageView mIvEye;
    View mVBottom;

    private InputErrorWatcher passwordWatcher;
    private ImageVerifyCodeDialog imageCodeDialog;
    private boolean passwordHidden = true;
    private String phoneNum = "";
    /**
     * True while the button shows remaining seconds; onClick skips code requests while it is set.
     */
    private boolean countingDown = false;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_forget_pwd2;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        phoneNum = getIntent().getStringExtra("phone_num");
        // The watcher is created here and attached in initData2, so this method must run first;
        // onDestroy detaches the same instance.
        passwordWatcher = new InputErrorWatcher(mTilPwd, getString(R.string.input_correct_password));
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.forget_pwd);
        setLeftIcon(R.mipmap.icon_back);
        ViewUtils.togglePasswordVisible(mIvEye, mEtPwd, passwordHidden);
        mEtPwd.addTextChangedListener(passwordWatcher);
    }

    private void submitReset() {
        // The checks run in order, password format first and then a non-empty code, and only the
        // first failure is reported.
        if (!InputValidator.isValidPassword(mEtPwd.getText().toString().trim())) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_password);
        } else if ("".equals(mEtVerificationCode.getText().toString())) {
            ToastUtils.showResId(getActivity(), R.string.input_verification_code);
        } else {
            XlinkServerApi.getInstance()
                    .findBackPassword(phoneNum,
                                    mEtVerificationCode.getText().toString().trim(),
                                    mEtPwd.getText().toString().trim())
                    .compose(RxSchedulers.ioToAndroidMain())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                    .subscribe(o -> {},
                            new XlinkErrorConsumer(),
                            () -> {
                                ToastUtils.showResId(getActivity(), R.string.foundback_success);
                                // Result code 1001 is the value ForgetPwdActivity1 waits for
                                // before closing itself.
                                setResult(1001);
                                finish();
                            }
                    );
        }
    }

    private void sendVerificationCode(String phone, String imgCode) {
        XlinkServerApi.getInstance()
                .resetPasswordByPhone(phone, imgCode)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe(s -> startCountdown(),
                        new XlinkErrorConsumer() {
                            @Override
                            protected void act(String code, Throwable e) {
                                // the server asks for an image captcha first
                                if (e instanceof XlinkException
                                        && ((XlinkException) e).getError().getCode() == 4001154) {
                                    fetchCaptcha();
                                } else {
                                    super.act(code, e);
                                }
                            }
                        }
                );
    }

    public void startCountdown() {
        // interval emits 0, 1, 2 and so on, once a second, starting at once. take keeps 120 of
        // them, and map turns index l into 119 minus l. So the label reads 119 first and 0 after
        // about two minutes, and 0 is the value that re-enables the button. The subscription ends
        // at ON_DESTROY.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(120L)
                .map((l) -> 120L - l - 1L)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(l -> showCountdown(l));
    }

    private void showCountdown(long leftTime) {
        // Zero or below restores the orange get-code label; any positive count shows the gray
        // resend label with that number.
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

    private void fetchCaptcha() {
        XlinkServerApi.getInstance()
                .getCaptcha(phoneNum)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(c -> showCaptchaDialog(c.getUrl()),
                        new XlinkErrorConsumer());
    }

    private void showCaptchaDialog(String imgUrl) {
        // The dialog and its listener are created once. Later calls, including refreshes from
        // tapping the image, show the dialog only if it is hidden and load the new image URL into
        // it.
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageVerifyCodeDialog(this);
            imageCodeDialog.setListener(new ImageVerifyCodeDialog.ImageVerifyListener() {
                @Override
                public void onImageClick() {
                    fetchCaptcha();
                }

                @Override
                public void onConfirm(String verifyCode) {
                    // A blank entry only shows a toast. Otherwise the code request is repeated
                    // with the trimmed captcha, and that request can again end in 4001154 and
                    // bring a new image.
                    if (TextUtils.isEmpty(verifyCode.trim())) {
                        ToastUtils.showResId(getActivity(), R.string.get_verify_code_failed);
                    } else {
                        sendVerificationCode(phoneNum, verifyCode.trim());
                    }
                }
            });
        }
        if (!imageCodeDialog.isShowing()) {
            imageCodeDialog.show();
        }
        GlideHelper.with(this).load(imgUrl).into(imageCodeDialog.getIvVerifyCode());
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_get_code) {
            if (!countingDown) {
                // A tap here always sends an empty captcha; a captcha goes out only after the
                // server has asked for one.
                sendVerificationCode(phoneNum, "");
            }
        } else if (id == R.id.iv_eye) {
            passwordHidden = !passwordHidden;
            ViewUtils.togglePasswordVisible(mIvEye, mEtPwd, passwordHidden);
        } else if (id == R.id.bt_confirm) {
            submitReset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVBottom.requestFocus();
    }

    @Override
    protected void onDestroy() {
        mVBottom.requestFocus();
        mEtPwd.removeTextChangedListener(passwordWatcher);
        super.onDestroy();
    }
}
