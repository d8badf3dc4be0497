package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's store of one platform's sign-in: the user's id and name there, and the
 * token (and, for OAuth 1.0 platforms, the token secret) of the last sign-in.
 */
public class PlatformDb {
    String userId;
    String userName;
    String token;
    String tokenSecret;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }
}
