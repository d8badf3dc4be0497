/*
 * Request body holding only the invite code for cancelling a device share.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class CancelDeviceShareRequest {

    private String invite_code;

    public CancelDeviceShareRequest(String invite_code) {
        this.invite_code = invite_code;
    }
}
