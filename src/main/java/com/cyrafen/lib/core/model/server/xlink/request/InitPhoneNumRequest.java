/*
 * Sets an initial phone number with a verification code, password and nickname. phone_zone is
 * fixed at "+86" regardless of the number.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class InitPhoneNumRequest {
    private String phone;
    private String verifycode;
    private String password;
    private String phone_zone;
    private String nickname;

    public InitPhoneNumRequest(String phone, String verifycode, String password, String nickname) {
        this.phone = phone;
        this.verifycode = verifycode;
        this.password = password;
        this.phone_zone = "+86";
        this.nickname = nickname;
    }
}
