/*
 * Registration steps as Observables: fetching a captcha image for a given width, checking an
 * entered code against the token issued with it, and registering by mail, or by phone with a check
 * code. RegisterModel delegates each one to the server API.
 */
package com.cyrafen.module.login.contract;

import com.cyrafen.lib.core.model.server.xlink.response.GetCaptchaResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterMailResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterPhoneResponse;

import com.cyrafen.lib.base.presenter.Marker;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public interface RegisterContract extends Marker {
    Observable<GetCaptchaResponse> fetchCaptcha(String width);

    Observable<ResponseBody> verifyCode(String inputCode, String getCodeToken);

    Observable<RegisterMailResponse> registerByMail(String email, String passwd);

    Observable<RegisterPhoneResponse> registerByPhone(String phone, String passwd, String checkCode);
}
