/*
 * Sets an initial email with a verification code, password and nickname, all given to the
 * constructor.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class InitEmailRequest {
    private String email;
    private String verifycode;
    private String password;
    private String nickname;

    public InitEmailRequest(String email, String verifycode, String password, String nickname) {
        this.email = email;
        this.verifycode = verifycode;
        this.password = password;
        this.nickname = nickname;
    }
}
