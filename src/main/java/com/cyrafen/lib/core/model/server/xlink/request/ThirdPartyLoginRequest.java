/*
 * Third-party login body holding corp_id, source, open_id, access token and name, each stored as
 * given.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ThirdPartyLoginRequest {

    private String corp_id;
    private String source;
    private String open_id;
    private String access_token;
    private String name;

    public ThirdPartyLoginRequest(String corp_id, String source, String open_id, String access_token, String name) {
        this.corp_id = corp_id;
        this.source = source;
        this.open_id = open_id;
        this.access_token = access_token;
        this.name = name;
    }
}
