/*
 * OAuth 2.0 login body with the identity fields of ThirdPartyLoginRequest. oauth_version stays
 * fixed at "2.0" because the constructor never sets it.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ForeignLoginByOath2Request {
    private String corp_id;
    private String source;
    private String open_id;
    private String access_token;
    private String name;
    private String oauth_version = "2.0";


    public ForeignLoginByOath2Request(String corp_id, String source, String open_id, String access_token, String name) {
        this.corp_id = corp_id;
        this.source = source;
        this.open_id = open_id;
        this.access_token = access_token;
        this.name = name;
    }
}
