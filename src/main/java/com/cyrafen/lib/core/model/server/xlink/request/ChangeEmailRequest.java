/*
 * Request body for changing the account email, holding the new address, a verification code and
 * the password, all set once in the constructor.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ChangeEmailRequest {
    private String email;
    private String verifycode;
    private String password;

    public ChangeEmailRequest(String email, String verifycode, String password) {
        this.email = email;
        this.verifycode = verifycode;
        this.password = password;
    }
}
