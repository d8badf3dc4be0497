/*
 * Phone registration body with a verification code. The nickname copies the phone number and
 * source is fixed at "2"; local_lang is "zh-cn" when isChina is true and "en-us" otherwise.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class RegisterPhoneRequest {
    private String phone;
    private String nickname;
    private String corp_id;
    private String password;
    private String source;
    private String verifycode;
    private String local_lang;

    public RegisterPhoneRequest(String phone, String corp_id, String password, String verifycode,boolean isChina) {
        this.phone = phone;
        this.nickname = phone;
        this.corp_id = corp_id;
        this.password = password;
        this.source = "2";
        this.verifycode = verifycode;
        local_lang = isChina?"zh-cn":"en-us";

    }


}
