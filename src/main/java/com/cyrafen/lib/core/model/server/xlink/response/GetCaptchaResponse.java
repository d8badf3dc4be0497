/*
 * Read-only holder for one url string, exposed through a single getter with no setter.
 */
package com.cyrafen.lib.core.model.server.xlink.response;

public class GetCaptchaResponse {
    private String url;

    public String getUrl() {
        return url;
    }

}
