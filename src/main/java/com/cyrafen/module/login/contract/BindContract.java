package com.cyrafen.module.login.contract;

import com.cyrafen.lib.base.presenter.Marker;

import e.a.p;

import f.j0;

/**
 * Network calls for binding a phone number or email to the account. Every call needs the caller's
 * token.
 */
public interface BindContract extends Marker {
    p<j0> bindWithNickname(String nickname, String password, String token);

    p<j0> queryBindStatus(String token);

    p<j0> bindThirdParty(String username, String verifyCode, String token);

    p<j0> bindMobile(String phone, String verifyCode, String token);

    p<j0> unbindAccount(String token);

    p<j0> rebindWithNickname(String nickname, String password, String token);
}
