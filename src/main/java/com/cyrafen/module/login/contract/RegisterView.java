package com.cyrafen.module.login.contract;

import com.cyrafen.lib.base.presenter.ActivityHost;

/**
 * Callbacks for the registration screen, including the captcha send result.
 */
public interface RegisterView extends ActivityHost {

    void showError(String error);

    /**
     * Called once per tick while the resend countdown runs.
     */
    void showCountdown(long tick);

    void onRegisterSuccess();

    void onCaptchaSent();

    void onCaptchaFailed();
}
