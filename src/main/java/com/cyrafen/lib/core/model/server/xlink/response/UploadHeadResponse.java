package com.cyrafen.lib.core.model.server.xlink.response;

/**
 * Answer to an avatar upload: the address of the stored picture.
 */
public class UploadHeadResponse {
    /**
     * Never set here; it comes only from the upload's response body.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
