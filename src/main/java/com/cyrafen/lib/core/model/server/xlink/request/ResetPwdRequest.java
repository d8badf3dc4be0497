/*
 * Password change body holding the old and new password, stored as given.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ResetPwdRequest {

    private String old_password;
    private String new_password;

    public ResetPwdRequest(String oldPwd, String newPwd) {
        this.old_password = oldPwd;
        this.new_password = newPwd;
    }
}
