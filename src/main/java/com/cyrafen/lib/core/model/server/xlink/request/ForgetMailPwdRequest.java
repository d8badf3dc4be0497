/*
 * Email-based forgotten-password request. The constructor takes corp_id before email, the reverse
 * of the field order.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ForgetMailPwdRequest {
    private String email;
    private String corp_id;

    public ForgetMailPwdRequest(String corp_id, String email) {
        this.email = email;
        this.corp_id = corp_id;
    }
}
