/*
 * Turns a login attempt into a server login Observable. loginByPlatform matches the platform name
 * case-insensitively against the QQ, WeChat, Facebook and Twitter SDK names, picks a login-type
 * code, and passes the platform's stored credentials to one of three helpers. Twitter also gets an
 * OAuth 1.0 HMAC-SHA1 signature built through OAuthUtils static state. Account login and
 * saved-credential filling go straight to the server API and UserSession.
 */
package com.cyrafen.module.login.model;

import android.widget.EditText;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.server.xlink.response.LoginResponse;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.login.contract.LoginContract;
import com.cyrafen.module.login.util.OAuthUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PlatformLoginModel implements LoginContract {

    /**
     * Returns null unless loginType is "8", which is the only value loginByPlatform passes here.
     */
    private Observable<LoginResponse> loginByTwitter(String loginType, PlatformDb platDB) {
        if ("8".equalsIgnoreCase(loginType)) {
            // These static fields must be set before buildSignature runs, because it reads
            // consumerSecret and tokenSecret from them. They stay set afterwards for any later
            // caller.
            OAuthUtils.consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
            OAuthUtils.consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
            OAuthUtils.tokenSecret = platDB.getTokenSecret();

            // The same timestamp and nonce go into both the signed parameters and the server
            // request, so each is generated only once.
            String timestamp = OAuthUtils.currentTimestamp();
            String nonce = OAuthUtils.generateNonce();

            // These are the parameters the signature covers. buildParamString sorts them by key,
            // so the insertion order here does not matter.
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("oauth_consumer_key", OAuthUtils.consumerKey);
            parameters.put("oauth_nonce", nonce);
            parameters.put("oauth_signature_method", "HMAC-SHA1");
            parameters.put("oauth_timestamp", timestamp);
            parameters.put("oauth_token", platDB.getToken());
            parameters.put("oauth_version", "1.0");
            parameters.put("user_id", platDB.getUserId());

            String signature = "";
            // If signing throws, the trace is printed and the request still goes out with
            // signature at its initial value.
            try {
                // The signed request is a GET to the users/show URL with the parameters above.
                signature = OAuthUtils.buildSignature("https://api.twitter.com/1.1/users/show.json", "GET", OAuthUtils.buildParamString(parameters));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return XlinkServerApi.getInstance().loginByOauth1(loginType,
                    platDB.getUserId(),
                    platDB.getToken(),
                    platDB.getUserName(),
                    OAuthUtils.consumerKey,
                    "HMAC-SHA1",
                    timestamp,
                    nonce,
                    signature
                    );
        }
        return null;
    }

    /**
     * Facebook goes to the OAuth 2 endpoint with only the user id, token and user name, and no
     * signature.
     */
    private Observable<LoginResponse> loginByFacebook(String loginbyFacebook, PlatformDb platDB) {
        // Facebook 登录
        return XlinkServerApi.getInstance().loginByOauth2(loginbyFacebook,
                platDB.getUserId(),
                platDB.getToken(),
                platDB.getUserName());
    }

    /**
     * Shared by QQ and WeChat. Only the login-type code passed in differs.
     */
    private Observable<LoginResponse> loginByQqOrWechat(String loginType, PlatformDb platDB) {
        // QQ（5）、微信（4）登录
        return XlinkServerApi.getInstance().thirdPartyLogin(loginType,
                platDB.getUserId(),
                platDB.getToken(),
                platDB.getUserName());
    }

    @Override
    public Observable<LoginResponse> loginByPlatform(String platformName, Platform platform) {
        // Each matching branch calls platform.getDb(), so platform must be non-null whenever a
        // name matches.
        if (QQ.NAME.equalsIgnoreCase(platformName)) {
            return loginByQqOrWechat("5", platform.getDb());
        } else if (Wechat.NAME.equalsIgnoreCase(platformName)) {
            return loginByQqOrWechat("4", platform.getDb());
        } else if (Facebook.NAME.equalsIgnoreCase(platformName)) {
            return loginByFacebook("7", platform.getDb());
        } else if (Twitter.NAME.equalsIgnoreCase(platformName)) {
            return loginByTwitter("8", platform.getDb());
        }
        // An unrecognised platform name yields null instead of an Observable, so callers must
        // check for null before subscribing.
        return null;
    }

    @Override
    public Observable<LoginResponse> loginByAccount(String account, String passwd) {
        return XlinkServerApi.getInstance().loginByPassword(account, passwd);
    }

    @Override
    public boolean fillSavedAccount(EditText etAccount, EditText etPasswd) {
        boolean isRemember = UserSession.getInstance().isRememberPassword();

        if (isRemember) {
            etAccount.setText(UserSession.getInstance().getRememberedAccount());
            etPasswd.setText(UserSession.getInstance().getRememberedPassword());
        }

        return isRemember;
    }
}
