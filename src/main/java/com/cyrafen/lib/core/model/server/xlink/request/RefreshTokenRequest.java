/*
 * Request body holding only the refresh token.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class RefreshTokenRequest {

    private String refresh_token;

    public RefreshTokenRequest(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
