/*
 * Implements RegisterContract by passing each argument unchanged to the matching XlinkServerApi
 * call and returning that call's Observable. No validation or state is added here, so the captcha,
 * code-check and registration order is left to the caller.
 */
package com.cyrafen.module.login.model;

import com.cyrafen.lib.base.ui.presenter.BaseModel;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.server.xlink.response.GetCaptchaResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterMailResponse;
import com.cyrafen.lib.core.model.server.xlink.response.RegisterPhoneResponse;
import com.cyrafen.module.login.contract.RegisterContract;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class RegisterModel extends BaseModel implements RegisterContract {
    @Override
    public Observable<GetCaptchaResponse> fetchCaptcha(String width) {
        // The width is passed through as a string, not a number.
        return XlinkServerApi.getInstance().getCaptchaImage(width);
    }

    @Override
    public Observable<ResponseBody> verifyCode(String inputCode, String getCodeToken) {
        // Sends the user's input together with the token obtained alongside the captcha.
        return XlinkServerApi.getInstance().getVerifyCode(inputCode, getCodeToken);
    }

    @Override
    public Observable<RegisterMailResponse> registerByMail(String email, String passwd) {
        return XlinkServerApi.getInstance().registerMail(email, passwd);
    }

    @Override
    public Observable<RegisterPhoneResponse> registerByPhone(String phone, String passwd, String checkCode) {
        // Phone registration also needs the check code, while mail registration needs only email
        // and password.
        return XlinkServerApi.getInstance().registerPhone(phone, passwd, checkCode);
    }
}
