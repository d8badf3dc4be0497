/*
 * Request body for changing the phone number, with a verification code and the password. The
 * constructor always sets phone_zone to "+86", whatever number is given.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ChangePhoneNumRequest {
    private String phone;
    private String verifycode;
    private String password;
    private String phone_zone;

    public ChangePhoneNumRequest(String phone, String verifycode, String password) {
        this.phone = phone;
        this.verifycode = verifycode;
        this.password = password;
        this.phone_zone = "+86";
    }
}
