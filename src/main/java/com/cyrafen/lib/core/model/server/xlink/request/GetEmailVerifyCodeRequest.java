/*
 * Request body holding only an email address, for a verification code request.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class GetEmailVerifyCodeRequest {

    private String email;

    public GetEmailVerifyCodeRequest(String mail) {
        this.email = mail;
    }
}
