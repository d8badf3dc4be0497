/*
 * Screen callbacks for registration: show or close a captcha, count down, and report success or
 * captcha failure.
 */
package com.cyrafen.module.login.contract;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface RegisterView extends ActivityHost {

    void showCaptcha(String imageUrl);

    void showCountdown(long tick);

    void onRegisterSuccess();

    void closeCaptcha();

    void onCaptchaFailed();
}
