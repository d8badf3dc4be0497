/*
 * Request body holding only the new nickname.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ModifyNickNameRequest {
    private String nickname;

    public ModifyNickNameRequest(String nickname) {
        this.nickname = nickname;
    }
}
