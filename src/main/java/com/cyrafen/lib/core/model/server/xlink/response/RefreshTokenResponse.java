/*
 * Mutable holder for a token refresh result with a getter and setter per field. Unlike
 * LoginResponse, expire_in is a String here, so it must be parsed before any arithmetic.
 */
package com.cyrafen.lib.core.model.server.xlink.response;

public class RefreshTokenResponse {
    private String access_token;
    private String expire_in;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpire_in() {
        return expire_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpire_in(String expire_in) {
        this.expire_in = expire_in;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

}
