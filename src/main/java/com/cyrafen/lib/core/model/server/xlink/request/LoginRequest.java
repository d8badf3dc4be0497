/*
 * Email-and-password login body scoped by corp_id, with each value stored as given.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class LoginRequest {

    private String corp_id;
    private String email;
    private String password;

    public LoginRequest(String corp_id, String email, String password) {
        this.corp_id = corp_id;
        this.email = email;
        this.password = password;
    }
}
