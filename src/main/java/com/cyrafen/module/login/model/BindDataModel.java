/*
 * Implements BindContract by forwarding each call, with its arguments unchanged, to one
 * XlinkServerApi endpoint. Two of the calls also read the current user's nickname from
 * UserSession, so user info must be loaded before they run.
 */
package com.cyrafen.module.login.model;

import com.cyrafen.lib.base.ui.presenter.BaseModel;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.login.contract.BindContract;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class BindDataModel extends BaseModel implements BindContract {

    @Override
    public Observable<ResponseBody> bindWithNickname(String nickname, String password, String token) {
        return XlinkServerApi.getInstance().initPhoneNum(
                nickname, password, token, UserSession.getInstance().getUserInfo().getNickname());
    }

    @Override
    public Observable<ResponseBody> queryBindStatus(String token) {
        return XlinkServerApi.getInstance().getSmsVerifyCode(token);
    }

    @Override
    public Observable<ResponseBody> bindThirdParty(String email, String verifyCode, String token) {
        return XlinkServerApi.getInstance().changeEmail(email, verifyCode, token);
    }

    @Override
    public Observable<ResponseBody> bindMobile(String phone, String verifyCode, String token) {
        return XlinkServerApi.getInstance().changePhoneNum(phone, verifyCode, token);
    }

    @Override
    public Observable<ResponseBody> unbindAccount(String token) {
        return XlinkServerApi.getInstance().getEmailVerifyCode(token);
    }

    @Override
    public Observable<ResponseBody> rebindWithNickname(String nickname, String password, String token) {
        return XlinkServerApi.getInstance().initEmail(
                nickname, password, token, UserSession.getInstance().getUserInfo().getNickname());
    }
}
