package com.cyrafen.lib.core.model.server.xlink.response;

/**
 * Answer to a device share (v2/share/device): the invite code the other user accepts with.
 */
public class ShareDeviceResponse {
    /**
     * Never set here; the code the receiving user accepts the share with.
     */
    private String invite_code;

    public String getInvite_code() {
        return invite_code;
    }
}
