/*
 * Request body holding only the invite code for accepting a device share.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class AcceptDeviceShareRequest {

    private String invite_code;

    public AcceptDeviceShareRequest(String invite_code) {
        this.invite_code = invite_code;
    }
}
