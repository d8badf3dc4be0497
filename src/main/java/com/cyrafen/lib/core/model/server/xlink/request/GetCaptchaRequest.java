/*
 * Captcha request for a phone number under corp_id. phone_zone is fixed at "+86", whatever number
 * is passed.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class GetCaptchaRequest {
    private String corp_id;
    private String phone;
    private String phone_zone;//电话号码地区标示 +86

    public GetCaptchaRequest(String corp_id, String phone) {
        this.corp_id = corp_id;
        this.phone = phone;
        this.phone_zone = "+86";
    }
}
