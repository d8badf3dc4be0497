package com.cyrafen.module.setting.model;

/**
 * Posted after the server accepted a new nickname.
 */
public class NickNameChangeEvent {
    /**
     * Set once in the constructor; there is no setter.
     */
    private String nickname;

    public NickNameChangeEvent(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
