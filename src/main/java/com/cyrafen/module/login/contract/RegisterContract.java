package com.cyrafen.module.login.contract;

import com.cyrafen.lib.core.model.server.xlink.response.GetCaptchaResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterMailResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterPhoneResponse;

import com.cyrafen.lib.base.presenter.Marker;

import e.a.p;

import f.j0;

/**
 * Registration calls. The image captcha and code check come before register by phone.
 */
public interface RegisterContract extends Marker {
    /**
     * width is passed through to the captcha image request.
     */
    p<GetCaptchaResponse> fetchCaptcha(String width);

    /**
     * getCodeToken is the token returned with the captcha.
     */
    p<j0> verifyCode(String inputCode, String getCodeToken);

    p<RegisterMailResponse> registerByMail(String email, String passwd);

    p<RegisterPhoneResponse> registerByPhone(String phone, String passwd, String checkCode);
}
