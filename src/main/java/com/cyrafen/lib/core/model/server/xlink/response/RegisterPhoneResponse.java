/*
 * Read-only holder for the phone string of a phone registration result.
 */
package com.cyrafen.lib.core.model.server.xlink.response;

public class RegisterPhoneResponse {

    private String phone;

    public String getPhone() {
        return phone;
    }

   
}
