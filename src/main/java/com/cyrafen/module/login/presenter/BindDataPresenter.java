/*
 * Checks mail or phone input, sends verification codes, and binds or changes the account's mail or
 * phone through the model, reporting results as toasts and view callbacks. Each public method
 * validates first and, on bad input, shows a toast and returns before any request is made.
 * Otherwise it subscribes to a model call on the IO-to-main transformer, which AutoDispose
 * disposes at ON_STOP. A successful code send starts the 120-second countdown held in
 * countdownDisposable, and that countdown lives until ON_DESTROY. Server errors go to
 * XlinkErrorConsumer, and a successful bind also stores the password in UserSession.
 */
package com.cyrafen.module.login.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.InputValidator;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.presenter.BaseModelPresenter;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.login.R;
import com.cyrafen.module.login.contract.BindContract;
import com.cyrafen.module.login.contract.BindView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class BindDataPresenter extends BaseModelPresenter<BindContract, BindView> {

    /**
     * Holds the running countdown so that a new send can stop the old one. It is null until the
     * first code send succeeds.
     */
    private Disposable countdownDisposable;

    public BindDataPresenter(BindContract contract) {
        super(contract);
    }

    /**
     * 120 秒倒计时，每秒把剩余秒数交给界面
     */
    private void startCountdown() {
        // Disposing first keeps two timers from both feeding showCountdown, so after a resend only
        // the new 119..0 sequence reaches the view.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // interval emits 0 at once, take keeps 0..119, and map turns each tick n into 120 - n - 1.
        // The view therefore sees 119 first and 0 about 119 seconds later. Because the countdown
        // is bound to ON_DESTROY, it keeps running while the activity is stopped.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(120L)
                .compose(RxSchedulers.ioToAndroidMain())
                .map(aLong -> 120L - aLong - 1L)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(aLong -> getView().showCountdown(aLong));
    }

    /**
     * 发送绑定邮箱的验证码
     */
    public void sendMailCode(String mail) {
        // On an invalid mail the method shows a toast and returns before any request or countdown
        // starts.
        if (!InputValidator.isValidMail(mail)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_mail);
            return;
        }
        // This request is bound to ON_STOP, so if the activity stops before the reply arrives,
        // both the toast and the countdown are skipped.
        getModel().unbindAccount(mail)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(response -> {
                    ToastUtils.showResId(getActivity(), R.string.mail_sent_success);
                    // The countdown starts only after the server accepts the send.
                    startCountdown();
                }, new XlinkErrorConsumer());
    }

    /**
     * 更换邮箱
     */
    public void changeMail(String mail, String code, String password) {
        if (!InputValidator.isValidMail(mail)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_mail);
            return;
        }
        // The code is checked only for emptiness, and the password is passed on as given.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showResId(getActivity(), R.string.input_verification_code);
            return;
        }
        getModel().bindThirdParty(mail, code, password)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(response -> {
                    ToastUtils.showResId(getActivity(), R.string.change_success);
                    // A change does not start a countdown; the view is only told to enable sending
                    // again.
                    getView().enableSendCode();
                }, new XlinkErrorConsumer());
    }

    /**
     * 发送绑定手机的验证码
     */
    public void sendPhoneCode(String phone) {
        if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_phone);
            return;
        }
        // On success this only starts the countdown and shows no toast, unlike the mail send.
        getModel().queryBindStatus(phone)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(response -> startCountdown(), new XlinkErrorConsumer());
    }

    /**
     * 更换手机号
     */
    public void changePhone(String phone, String code, String password) {
        if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_phone);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showResId(getActivity(), R.string.input_verification_code);
            return;
        }
        getModel().bindMobile(phone, code, password)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(response -> {
                    ToastUtils.showResId(getActivity(), R.string.change_success);
                    // The phone bind and change report onBindSuccess (a phone result); the mail
                    // ones call enableSendCode (a mail result).
                    getView().onBindSuccess();
                }, new XlinkErrorConsumer());
    }

    /**
     * 绑定邮箱
     */
    public void bindMail(String mail, String code, String password) {
        if (!InputValidator.isValidMail(mail)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_mail);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showResId(getActivity(), R.string.input_verification_code);
            return;
        }
        getModel().rebindWithNickname(mail, code, password)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(response -> {
                    ToastUtils.showResId(getActivity(), R.string.bind_success);
                    // the password set with the first bind is the one a later change sends
                    UserSession.getInstance().saveUserPassword(password);
                    getView().enableSendCode();
                }, new XlinkErrorConsumer());
    }

    /**
     * Runs the same checks and flow as bindMail, but for a phone number: it calls the model's
     * bindWithNickname and ends with onBindSuccess.
     */
    public void bindPhone(String phone, String code, String password) {
        if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_phone);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showResId(getActivity(), R.string.input_verification_code);
            return;
        }
        getModel().bindWithNickname(phone, code, password)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(response -> {
                    ToastUtils.showResId(getActivity(), R.string.bind_success);
                    // The password is stored only after the server accepts the bind, so a failed
                    // bind leaves the saved password as it was.
                    UserSession.getInstance().saveUserPassword(password);
                    getView().onBindSuccess();
                }, new XlinkErrorConsumer());
    }
}
