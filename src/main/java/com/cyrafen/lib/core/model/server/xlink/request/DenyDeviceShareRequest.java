/*
 * Request body holding only the invite code for denying a device share.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class DenyDeviceShareRequest {

    private String invite_code;

    public DenyDeviceShareRequest(String invite_code) {
        this.invite_code = invite_code;
    }
}
