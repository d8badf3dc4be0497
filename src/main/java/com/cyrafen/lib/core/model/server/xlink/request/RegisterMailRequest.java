/*
 * Email registration body. The nickname copies the email and source is fixed at "2"; local_lang is
 * "zh-cn" when isChina is true and "en-us" otherwise.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class RegisterMailRequest {

    private String email;
    private String nickname;
    private String corp_id;
    private String password;
    private String source;
    private String local_lang;

    public RegisterMailRequest(String mail,  String corp_id, String password, boolean isChina) {
        this.email = mail;
        this.nickname = mail;
        this.corp_id = corp_id;
        this.password = password;
        this.source = "2";
        local_lang = isChina?"zh-cn":"en-us";

    }
}
