/*
 * Verification code request holding a captcha along with corp_id and phone. The constructor fixes
 * phone_zone at "+86".
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class GetVerifyCodeRequest {

    private String corp_id;
    private String phone;
    private String captcha;
    private String phone_zone;//电话号码地区标示 +86

    public GetVerifyCodeRequest(String corp_id, String phone, String captcha) {
        this.corp_id = corp_id;
        this.phone = phone;
        this.captcha = captcha;
        this.phone_zone = "+86";
    }
}
