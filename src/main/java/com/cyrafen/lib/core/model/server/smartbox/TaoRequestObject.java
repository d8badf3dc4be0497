/*
 * Builds one signed gateway request. The constructor stamps the current time in milliseconds,
 * encrypts the payload, and signs a string built from the other fields, so every field must be set
 * before the sign step.
 */
package com.cyrafen.lib.core.model.server.smartbox;

import app.util.crypto.codec.EncryptUtils;
import app.util.crypto.codec.SignUtils;

/**
 * Tao gateway对象
 */

public class TaoRequestObject {

    /**
     * appid, format, session and v are fixed and have no setters, so requests differ in their
     * signatures only through method, data and timestamp.
     */
    private String appid = "YOUR_APP_ID";

    private String timestamp;

    private String format = "json";

    private String session = "YOUR_SESSION_KEY";

    private String v = "2.0";

    private String method;

    private String data;

    private String sign;

    public TaoRequestObject(String method, String data) {
        this.method = method;

        try {
            timestamp = String.valueOf(System.currentTimeMillis());
            // Encryption has to run before signing, because the signature covers the encrypted
            // data and not the raw input.
            this.data = EncryptUtils.encrypt(data, "YOUR_SECRET_KEY", "YOUR_SECRET_KEY");
            // 签名：密钥包裹按字段名排序拼接的参数
            this.sign = SignUtils.sign("YOUR_SECRET_KEY" + appid + this.data + format + method + session + timestamp + v + "YOUR_SECRET_KEY");
        } catch (Exception e) {
            // On any failure the trace is printed and construction still finishes, leaving data
            // and sign null if their step had not completed.
            e.printStackTrace();
        }
    }
}
