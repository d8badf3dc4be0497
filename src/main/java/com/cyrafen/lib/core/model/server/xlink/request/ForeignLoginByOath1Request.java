/*
 * OAuth 1.0 login body: the identity fields of ThirdPartyLoginRequest plus consumer key, signature
 * method, timestamp, nonce and signature, all taken as ready-made strings.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ForeignLoginByOath1Request {

    private String corp_id;
    private String source;
    private String open_id;
    private String access_token;
    private String name;
    private String oauth_consumer_key;
    private String oauth_signature_method;
    private String oauth_timestamp;
    private String oauth_nonce;
    /**
     * Fixed at "1.0" and never set by the constructor. The signature is passed in rather than
     * computed here, so the caller must build it before construction.
     */
    private String oauth_version = "1.0";
    private String oauth_signature;


    public ForeignLoginByOath1Request(String corp_id, String source, String open_id, String access_token, String name, String oauth_consumer_key, String oauth_signature_method, String oauth_timestamp, String oauth_nonce, String oauth_signature) {
        this.corp_id = corp_id;
        this.source = source;
        this.open_id = open_id;
        this.access_token = access_token;
        this.name = name;
        this.oauth_consumer_key = oauth_consumer_key;
        this.oauth_signature_method = oauth_signature_method;
        this.oauth_timestamp = oauth_timestamp;
        this.oauth_nonce = oauth_nonce;
        this.oauth_signature = oauth_signature;
    }


}
