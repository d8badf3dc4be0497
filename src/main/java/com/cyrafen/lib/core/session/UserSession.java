/*
 * Keeps the signed-in user's session state: login results, tokens, credentials and the user's
 * profile go into SpUtils storage, and the token, id and hex-id fields act as caches that getters
 * fill from storage only when they are empty. The profile is stored under the eight-digit hex user
 * id, so a valid user id must be stored before saveUserInfo or getUserInfo is used.
 * saveLoginResponse writes only to storage, while clearSession resets both storage and the caches.
 * fetchUserInfo loads the profile from the server at most once per session and stores it through
 * saveUserCode and saveUserInfo.
 */
package com.cyrafen.lib.core.session;

import android.text.TextUtils;

import com.cyrafen.commonsdk.base.SingletonHolder;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.server.UserInfoBean;
import com.cyrafen.lib.core.model.server.xlink.response.LoginResponse;

public final class UserSession {
    /**
     * Held only in memory and never written to storage; clearSession sets it back to false.
     */
    private boolean autoLogin = false;
    /**
     * Minus one marks "not loaded"; getUserId reloads from storage while the value is zero or
     * below.
     */
    private int userId = -1;
    private String accessToken;
    private String refreshToken;
    private String authorize;
    private String userIdHex;
    private String userIdSuffix;
    /**
     * Set only after a successful fetch, so fetchUserInfo runs once until clearSession resets it.
     */
    private boolean userInfoFetched = false;

    public static UserSession getInstance() {
        return SingletonHolder.getInstance(UserSession.class);
    }

    public void clearSession() {
        SpUtils.SpEditor editor = SpUtils.edit();
        editor.remove("user_code");
        editor.remove("user_account_log_in");
        editor.remove("user_password_log_in");
        editor.remove("is_login");
        editor.remove("user_id");
        editor.remove("authorize");
        editor.remove("access_token");
        editor.remove("refresh_token");
        editor.remove("login_by_third_party");
        // Must run before userIdHex is reset below, because the profile key is built from the
        // cached hex id.
        editor.removeObject(getInstance().getUserIdHex(), UserInfoBean.class);
        editor.apply();
        accessToken = null;
        refreshToken = null;
        userId = -1;
        authorize = null;
        userIdHex = null;
        userIdSuffix = null;
        userInfoFetched = false;
        autoLogin = false;
    }

    /**
     * Only storage is written here, so token, authorize and id fields that are already cached keep
     * their old values until clearSession empties them or saveTokens replaces the tokens.
     */
    public void saveLoginResponse(LoginResponse response, boolean isThirdParty) {
        SpUtils.SpEditor editor = SpUtils.edit();
        editor.putBoolean("login_by_third_party", isThirdParty);
        editor.putBoolean("is_login", true);
        editor.putInt("user_id", response.getUser_id());
        editor.putString("authorize", response.getAuthorize());
        editor.putString("access_token", response.getAccess_token());
        editor.putString("refresh_token", response.getRefresh_token());
        editor.commit();
    }

    public void saveUserPassword(String password) {
        SpUtils.SpEditor editor = SpUtils.edit();
        editor.putString("user_password_log_in", password);
        editor.apply();
    }

    /**
     * Unlike saveLoginResponse, this updates both the cached fields and storage.
     */
    public void saveTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        SpUtils.SpEditor editor = SpUtils.edit();
        editor.putString("access_token", accessToken);
        editor.putString("refresh_token", refreshToken);
        editor.apply();
    }

    /**
     * The remembered copies follow the flag, but the user code and the login account and password
     * are stored either way.
     */
    public void saveRememberedAccount(String user, String password, boolean remember) {
        SpUtils.SpEditor editor = SpUtils.edit();
        editor.putBoolean("is_remember_user_password", remember);
        if (remember) {
            editor.putString("user_account_remember", user);
            editor.putString("user_password_remember", password);
        } else {
            editor.remove("user_account_remember");
            editor.remove("user_password_remember");
        }
        editor.putString("user_code", user);
        editor.putString("user_account_log_in", user);
        editor.putString("user_password_log_in", password);
        editor.apply();
    }

    public void setAutoLogin(boolean isAutoLogin) {
        autoLogin = isAutoLogin;
    }

    public String getAccessToken() {
        // Null and empty both count as missing, so while the stored token is empty, every call
        // reads storage again.
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = SpUtils.getString2("access_token");
        }
        return accessToken;
    }

    public void saveUserCode(String userCode) {
        SpUtils.SpEditor editor = SpUtils.edit();
        editor.putString("user_code", userCode);
        editor.commit();
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        SpUtils.SpEditor editor = SpUtils.edit();
        editor.putObject(getInstance().getUserIdHex(), userInfo);
        editor.apply();
    }

    public int getUserId() {
        if (userId <= 0) {
            userId = SpUtils.getInt2("user_id");
        }
        return userId;
    }

    /**
     * Example: user id 4660 gives "1234", which is padded to "00001234". The result is cached, so
     * a later change of user id is not seen until clearSession clears it.
     */
    public String getUserIdHex() {
        if (TextUtils.isEmpty(userIdHex)) {
            StringBuilder hexStr = new StringBuilder(Integer.toHexString(getUserId()));
            // Adds leading zeros until the length is eight; toHexString never returns more than
            // eight characters, so longer input does not occur.
            for (int i = hexStr.length(); i < 8; i++) {
                hexStr.insert(0, '0');
            }
            userIdHex = hexStr.toString();
        }
        return userIdHex;
    }

    public String getAuthorize() {
        if (TextUtils.isEmpty(authorize)) {
            authorize = SpUtils.getString2("authorize");
        }
        return authorize;
    }

    public String getUserIdSuffix() {
        if (TextUtils.isEmpty(userIdSuffix)) {
            // Takes the last six of the eight hex digits, for example "00001234" gives "001234";
            // this relies on getUserIdHex always returning eight characters.
            userIdSuffix = getUserIdHex().substring(2, 8);
        }
        return userIdSuffix;
    }

    public String getLoginAccount() {
        return SpUtils.getString2("user_account_log_in");
    }

    public String getLoginPassword() {
        return SpUtils.getString2("user_password_log_in");
    }

    public String getRefreshToken() {
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = SpUtils.getString2("refresh_token");
        }
        return refreshToken;
    }

    public String getRememberedAccount() {
        return SpUtils.getString2("user_account_remember");
    }

    public String getRememberedPassword() {
        return SpUtils.getString2("user_password_remember");
    }

    public String getUserCode() {
        return SpUtils.getString2("user_code");
    }

    /**
     * When no profile is stored, an empty one is created and saved before it is returned, so the
     * result is never null.
     */
    public UserInfoBean getUserInfo() {
        UserInfoBean info = SpUtils.getObject(getInstance().getUserIdHex(), UserInfoBean.class);
        if (info == null) {
            info = new UserInfoBean();
            SpUtils.SpEditor editor = SpUtils.edit();
            editor.putObject(getInstance().getUserIdHex(), info);
            editor.commit();
        }
        return info;
    }

    public void fetchUserInfo() {
        // Skips the call once a fetch has succeeded or while CloudSession reports that it is not
        // ready.
        if (userInfoFetched || !CloudSession.isCloudReady()) {
            return;
        }
        // Errors are ignored and userInfoFetched stays false, so a later call tries again.
        XlinkServerApi.getInstance().getUserInfo().compose(RxSchedulers.ioToMain()).subscribe(userInfo -> {
            if (userInfo != null) {
                userInfoFetched = true;
                // The phone number is used before the email; if both are empty, the stored user
                // code is left unchanged.
                if (!TextUtils.isEmpty(userInfo.getPhone())) {
                    saveUserCode(userInfo.getPhone());
                } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    saveUserCode(userInfo.getEmail());
                }
                getInstance().saveUserInfo(userInfo);
            }
        }, err -> {});
    }

    public boolean isRememberPassword() {
        return SpUtils.getBoolean2("is_remember_user_password");
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * Reads the flag that saveLoginResponse stores and clearSession removes.
     */
    public boolean isLoggedIn() {
        return SpUtils.getBoolean2("is_login");
    }
}
