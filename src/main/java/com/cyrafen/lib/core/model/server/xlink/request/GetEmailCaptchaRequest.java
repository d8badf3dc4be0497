/*
 * Request body holding only an email address, for a captcha request.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class GetEmailCaptchaRequest {

    private String email;

    public GetEmailCaptchaRequest(String email) {
        this.email = email;
    }
}
