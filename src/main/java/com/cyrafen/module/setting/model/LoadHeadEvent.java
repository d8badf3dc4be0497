package com.cyrafen.module.setting.model;

/**
 * Posted after the avatar upload, with the address of the new avatar.
 */
public class LoadHeadEvent {
    /**
     * Set once in the constructor; there is no setter.
     */
    private String url;

    public LoadHeadEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
