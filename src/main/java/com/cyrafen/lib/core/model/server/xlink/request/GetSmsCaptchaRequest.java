/*
 * Phone-only captcha request; phone_zone is always "+86".
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class GetSmsCaptchaRequest {

    private String phone;
    private String phone_zone;//电话号码地区标示 +86

    public GetSmsCaptchaRequest(String phone) {
        this.phone = phone;
        this.phone_zone = "+86";
    }
}
