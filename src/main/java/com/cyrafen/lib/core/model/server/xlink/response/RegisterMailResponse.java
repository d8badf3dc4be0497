/*
 * Read-only holder for the email and status strings of an email registration result, each with a
 * getter.
 */
package com.cyrafen.lib.core.model.server.xlink.response;

public class RegisterMailResponse {

    private String email;
    private String status;

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }
}
