/*
 * Read-only holder for a login result: an authorize string, an expire_in number, a user_id and the
 * refresh and access token strings, exposed through getters and printed in full by toString.
 */
package com.cyrafen.lib.core.model.server.xlink.response;

public class LoginResponse {
    private String authorize;
    private int expire_in;
    private int user_id;
    private String refresh_token;
    private String access_token;

    /**
     * Leaves the strings null and both int fields zero.
     */
    public LoginResponse() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAuthorize() {
        return authorize;
    }

    public int getExpire_in() {
        return expire_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        // Includes both token values unmasked in the output.
        return "LoginResponse{" +
                "authorize='" + authorize + '\'' +
                ", expire_in=" + expire_in +
                ", user_id=" + user_id +
                ", refresh_token='" + refresh_token + '\'' +
                ", access_token='" + access_token + '\'' +
                '}';
    }
}
