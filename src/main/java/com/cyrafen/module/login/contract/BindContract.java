/*
 * Declares the binding-related server calls. Each takes a session token and returns the raw
 * response body as an Observable, and BindDataModel implements them by delegating to the server
 * API singleton.
 */
package com.cyrafen.module.login.contract;

import com.cyrafen.lib.base.presenter.Marker;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public interface BindContract extends Marker {
    Observable<ResponseBody> bindWithNickname(String nickname, String password, String token);

    Observable<ResponseBody> queryBindStatus(String token);

    Observable<ResponseBody> bindThirdParty(String username, String verifyCode, String token);

    Observable<ResponseBody> bindMobile(String phone, String verifyCode, String token);

    Observable<ResponseBody> unbindAccount(String token);

    Observable<ResponseBody> rebindWithNickname(String nickname, String password, String token);
}
