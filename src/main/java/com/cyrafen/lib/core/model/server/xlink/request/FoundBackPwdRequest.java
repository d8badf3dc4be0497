/*
 * Password recovery by phone, holding a verification code and the new password. The constructor
 * always sets phone_zone to "+86".
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class FoundBackPwdRequest {
    private String corp_id;
    private String phone;
    private String verifycode;
    private String new_password;
    private String phone_zone;

    public FoundBackPwdRequest(String corp_id, String phone, String verifycode, String new_password) {
        this.corp_id = corp_id;
        this.phone = phone;
        this.verifycode = verifycode;
        this.new_password = new_password;
        this.phone_zone = "+86";
    }
}
