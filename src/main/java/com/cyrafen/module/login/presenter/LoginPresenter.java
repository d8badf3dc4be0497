/*
 * Logs users in either with an account and password or through a ShareSDK platform authorization,
 * and passes results to UserSession and the view. authorizePlatform asks ShareSDK to authorize; on
 * completion it shows loading and calls loginWithPlatform, which logs in with the authorized
 * platform. login validates the input, waits 500 ms with a loading dialog shown, and then calls
 * the model. In both paths the response is saved in onNext, and onLoginSuccess runs only in
 * onComplete, after that save. An error dismisses loading and then falls back to
 * XlinkErrorConsumer.
 */
package com.cyrafen.module.login.presenter;

import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.cyrafen.commonsdk.utils.InputValidator;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.presenter.BaseModelPresenter;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.model.server.xlink.response.LoginResponse;
import com.cyrafen.module.login.R;
import com.cyrafen.module.login.contract.LoginContract;
import com.cyrafen.module.login.contract.LoginView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LoginPresenter extends BaseModelPresenter<LoginContract, LoginView> {

    public LoginPresenter(LoginContract contract) {
        super(contract);
    }

    /**
     * platform is the name that was given to authorizePlatform. The response is saved with true
     * here, while the password login saves it with false.
     */
    private void loginWithPlatform(final String platform, final Platform authorizedPlatform) {
        getModel().loginByPlatform(platform, authorizedPlatform)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe(response -> UserSession.getInstance().saveLoginResponse(response, true),
                        new XlinkErrorConsumer() {
                            @Override
                            protected void act(String response, Throwable throwable) {
                                // Loading was shown before this call, so the error path must close
                                // it too before the shared error handling runs.
                                getActivity().dismissLoading();
                                super.act(response, throwable);
                            }
                        }, () -> {
                            // onComplete follows onNext, so the view learns of success only after
                            // saveLoginResponse has run.
                            getActivity().dismissLoading();
                            getView().onLoginSuccess();
                        });

    }

    private boolean checkLoginInput(String account, String password) {
        // The account passes if it is either a valid mail or a valid phone. The first check that
        // fails shows its toast and returns false.
        if (!InputValidator.isValidMail(account) && !InputValidator.isValidPhone(account)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_mail_phone);
            return false;
        }
        if (!InputValidator.isValidPassword(password)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_password);
            return false;
        }
        return true;
    }

    /**
     * activity holds the ShareSDK platform name, and a null or unknown name makes the method
     * return without any message.
     */
    public void authorizePlatform(final String activity) {
        if (activity == null) {
            return;
        }
        Platform platform = ShareSDK.getPlatform(activity);
        if (platform == null) {
            return;
        }
        // Clears the platform's stored account so that each call asks the user to authorize again.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The platform callback is posted through the activity's handler, so loading and
                // login start on that handler's thread rather than the SDK's callback thread.
                getActivity().getHandler().post(() -> {
                    getActivity().showLoading(getActivity().getString(R.string.logging_in));
                    loginWithPlatform(activity, platform);
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                getActivity().getHandler().post(() -> ToastUtils.showResId(getActivity(), R.string.authorization_failure));
            }

            // Cancelling shows nothing and leaves no loading dialog open, because loading starts
            // only in onComplete.
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // Starts authorization and the user-info request; the results arrive in the listener
        // above.
        platform.showUser(null);
    }

    public void login(final String account, String password, final boolean remember) {
        if (!checkLoginInput(account, password)) {
            return;
        }
        // The 500 ms timer fires once, and flatMap then replaces it with the model's login request
        // on the IO scheduler. Because doOnSubscribe sits below subscribeOn, the loading dialog
        // appears on the calling thread at subscribe time, before the delay.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> getActivity().showLoading(getActivity().getString(R.string.logging_in)))
                .flatMap(aLong -> getModel().loginByAccount(account, password))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe(response -> {
                    getActivity().dismissLoading();
                    // The remembered account is stored before the login response, and both are
                    // saved before onComplete tells the view.
                    UserSession.getInstance().saveRememberedAccount(account, password, remember);
                    UserSession.getInstance().saveLoginResponse(response, false);
                }, new XlinkErrorConsumer() {
                    @Override
                    protected void act(String response, Throwable throwable) {
                        getActivity().dismissLoading();
                        super.act(response, throwable);
                    }
                }, () -> getView().onLoginSuccess());
    }

    /**
     * Delegates to the model's fillSavedAccount with both fields and returns its result unchanged.
     */
    public boolean validateInput(EditText account, EditText password) {
        return getModel().fillSavedAccount(account, password);
    }

}
