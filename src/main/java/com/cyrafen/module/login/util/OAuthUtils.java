/*
 * Builds the pieces of an OAuth 1.0 request: a random nonce, a timestamp in seconds, a sorted
 * percent-encoded parameter string and an HMAC-SHA1 signature. The signing key comes from the
 * static consumerSecret and tokenSecret fields, so callers must set those before buildSignature,
 * as PlatformLoginModel does.
 */
package com.cyrafen.module.login.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 请求参数与 HMAC-SHA1 签名生成工具
 */
public class OAuthUtils {
    /**
     * Draws six characters with SecureRandom from a 62-symbol alphabet, giving 62^6 (about 5.7e10)
     * possible values.
     */
    public static String generateNonce() {

        SecureRandom rand = new SecureRandom();
        StringBuilder nonce = new StringBuilder();

        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

        for (int i = 0; i < 6; i++) {
            nonce.append(str.charAt(rand.nextInt(str.length())));
        }

        return nonce.toString();
    }

    public static String buildSignature(String url, String method, String paramString) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException
    {
        // The base string is METHOD&enc(url)&enc(params). The params are already percent-encoded,
        // so a space written as %20 becomes %2520 here.
        String baseString = method + "&" + URLEncoder.encode(url, "UTF-8") + "&";
        baseString += URLEncoder.encode(paramString, "UTF-8").replace("%7E", "~");

        String key = "";

        // The key is enc(consumerSecret)&enc(tokenSecret). The ampersand stays even when the token
        // secret is null or empty.
        key += URLEncoder.encode(consumerSecret, "UTF-8") + "&";

        key += ((tokenSecret != null && !tokenSecret.equals(""))
                ? URLEncoder.encode(tokenSecret, "UTF-8")
                : "");

        Mac mac = Mac.getInstance("HmacSHA1");

        SecretKeySpec secretKey = new SecretKeySpec(
                key.getBytes("UTF-8"), "HmacSHA1");
        mac.init(secretKey);

        byte[] rawHMAC = mac.doFinal(baseString.getBytes("UTF-8"));

        // Base64.DEFAULT inserts line breaks, which are stripped before the result is URL-encoded
        // for use in a request.
        String result = Base64.encodeToString(rawHMAC, Base64.DEFAULT)
                .replaceAll("\\r|\\n", "");

        return URLEncoder.encode(result, "UTF-8");
    }

    /**
     * Keys sort in natural String order. For example, {user_id=42, oauth_nonce=a b} gives
     * "oauth_nonce=a%20b&user_id=42". A null value throws when it is encoded.
     */
    public static String buildParamString(Map<String, String> params) throws UnsupportedEncodingException {
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                sb.append("&");
            }
            sb.append(keys[i]);
            sb.append("=");

            sb.append(URLEncoder.encode(params.get(keys[i]), "UTF-8"));
        }

        // URLEncoder turns spaces into +, keeps * and encodes ~, but OAuth percent-encoding needs
        // %20, %2A and a bare ~.
        return sb.toString().replaceAll("\\+","%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * Returns the seconds since the epoch as a decimal string, taken through an int cast.
     */
    public static String currentTimestamp() {
        return (int) (System.currentTimeMillis() / 1000) + "";
    }

    /**
     * These fields are read by buildSignature. consumerSecret must be non-null by then, because
     * URLEncoder.encode rejects null.
     */
    public static String consumerKey;
    public static String consumerSecret;
    public static String tokenSecret;
}
