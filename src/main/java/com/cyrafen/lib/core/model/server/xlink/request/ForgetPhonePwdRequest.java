/*
 * Phone-based forgotten-password request with a captcha. The constructor takes corp_id first,
 * unlike the field order.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ForgetPhonePwdRequest {
    private String phone;
    private String corp_id;
    private String captcha;

    public ForgetPhonePwdRequest(String corp_id, String phone, String captcha) {
        this.phone = phone;
        this.corp_id = corp_id;
        this.captcha = captcha;
    }
}
