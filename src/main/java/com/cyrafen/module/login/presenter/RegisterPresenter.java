/*
 * Handles phone and mail registration: it validates input, asks the model to send a phone code or
 * to register, and reports the outcome through the view. sendPhoneRegisterCode stores the phone in
 * a field that loadCaptcha reads later, and on success it starts a 120-second resend countdown.
 * When the code request fails with one specific server error code, a captcha is loaded instead of
 * the usual error handling. Each request is tied to the activity lifecycle through AutoDispose.
 */
package com.cyrafen.module.login.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.InputValidator;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.presenter.BaseModelPresenter;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkException;
import com.cyrafen.lib.core.model.server.xlink.response.GetCaptchaResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterMailResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterPhoneResponse;
import com.cyrafen.module.login.R;
import com.cyrafen.module.login.contract.RegisterContract;
import com.cyrafen.module.login.contract.RegisterView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RegisterPresenter extends BaseModelPresenter<RegisterContract, RegisterView> {

    /**
     * Holds the last phone that passed validation in sendPhoneRegisterCode. loadCaptcha sends this
     * value, so it is null if loadCaptcha runs before any send.
     */
    private String phone;

    public RegisterPresenter(RegisterContract contract) {
        super(contract);
    }

    /**
     * 120 秒重发倒计时，每秒把剩余秒数交给界面
     */
    private void startResendCountdown() {
        // Uses the same 119..0 mapping as the bind flow, where tick n shows 120 - n - 1. The
        // subscription is not kept, so it ends only after 120 ticks or at ON_DESTROY.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(120L)
                .compose(RxSchedulers.ioToAndroidMain())
                .map(aLong -> 120L - aLong - 1L)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(aLong -> getView().showCountdown(aLong));
    }

    public void sendPhoneRegisterCode(String phone, String nickname) {
        if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_phone);
            return;
        }
        // The phone is stored before the request so that a captcha loaded from the error path uses
        // this number.
        this.phone = phone;

        getModel().verifyCode(phone, nickname)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe(xlinkResult -> startResendCountdown(), new XlinkErrorConsumer() {
                    @Override
                    protected void act(String response, Throwable throwable) {
                        // 错误码 4001154 时改为加载图形验证码
                        if ((throwable instanceof XlinkException) && ((XlinkException) throwable).getError().getCode() == 4001154) {
                            // On this code the captcha replaces the default error handling, and
                            // every other error falls through to super.act.
                            loadCaptcha();
                        } else {
                            super.act(response, throwable);
                        }
                    }
                });
    }

    public void registerByPhone(String phone, String verifyCode, String nickname) {
        if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_phone);
            return;
        }
        // Only the nickname is checked for emptiness here; verifyCode is passed to the model as
        // given.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_code);
            return;
        }
        getModel().registerByPhone(phone, verifyCode, nickname)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe((RegisterPhoneResponse registerPhoneResponse) -> getView().onRegisterSuccess(), new XlinkErrorConsumer());
    }

    public void sendMailRegisterCode(String mail, String password) {
        if (!InputValidator.isValidMail(mail)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_mail);
            return;
        }
        // On success this goes straight to onRegisterSuccess and starts no countdown.
        getModel().registerByMail(mail, password)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe((RegisterMailResponse response) -> getView().onRegisterSuccess(), new XlinkErrorConsumer());
    }

    /**
     * This method is public, so callers outside the error path can also load a captcha. Unlike the
     * other requests here, it is bound to ON_STOP.
     */
    public void loadCaptcha() {
        getModel().fetchCaptcha(phone)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe((GetCaptchaResponse response) -> getView().showCaptcha(response.getUrl()), throwable -> {
                    // Any failure closes the captcha and reports the failure, without going
                    // through XlinkErrorConsumer.
                    getView().closeCaptcha();
                    getView().onCaptchaFailed();
                });
    }
}
