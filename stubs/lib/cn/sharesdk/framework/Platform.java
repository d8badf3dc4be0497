package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for a ShareSDK sign-in platform: the phone's user has one account on each platform
 * (its user id stays the same for the process), and each sign-in hands out a new token for it.
 * Signing in succeeds unless a test called refuseNext first.
 */
public class Platform {
    /** The action code ShareSDK reports for fetching the user's data. */
    private static final int ACTION_USER_INFO = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean refuseNext;
    private Throwable refusal;

    Platform(String name) {
        db.userId = name.toLowerCase() + "-" + UUID.randomUUID().toString().substring(0, 8);
        db.userName = name + " user";
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Forgets the sign-in: the next one hands out a new token.
     */
    public void removeAccount(boolean removeCookie) {
        db.token = null;
        db.tokenSecret = null;
    }

    /**
     * There is no platform app to sign in through, so the setting changes nothing.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs the user in (nothing is shown) and hands the user's data to the listener.
     */
    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (refuseNext) {
            refuseNext = false;
            if (refusal == null) {
                listener.onCancel(this, ACTION_USER_INFO);
            } else {
                listener.onError(this, ACTION_USER_INFO, refusal);
            }
            return;
        }
        db.token = UUID.randomUUID().toString().replace("-", "");
        db.tokenSecret = UUID.randomUUID().toString().replace("-", "");
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", db.userId);
        user.put("nickname", db.userName);
        listener.onComplete(this, ACTION_USER_INFO, user);
    }

    /**
     * For tests: the next sign-in fails with this error, or the user cancels it when error is null.
     */
    public void refuseNext(Throwable error) {
        refuseNext = true;
        refusal = error;
    }
}
