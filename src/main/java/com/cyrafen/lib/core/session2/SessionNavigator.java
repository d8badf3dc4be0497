/*
 * Logs the user out: clears cached devices and the user session, stops the cloud session, then
 * routes to the flash screen in a fresh task.
 */
package com.cyrafen.lib.core.session2;

import android.content.Intent;

import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.UserSession;

/**
 * 登出入口。
 *
 * <p>职责：清会话 → 停云会话 → 跳闪屏。
 */
public class SessionNavigator {

    /**
     * Clears the in-memory device cache, then its stored copy, then the user session.
     */
    private static void clearSession() {
        DeviceCache.getInstance().clearAll();
        DeviceCache.getInstance().clearStorage();
        UserSession.getInstance().clearSession();
    }

    /**
     * 清会话、停云会话并启动闪屏。
     *
     * @param logoutMsg 0 表示无消息
     */
    public static void logoutAndOpenFlash(int logoutMsg) {
        clearSession();
        CloudSession.getInstance().stop();

        RouterUtils.RouterRequest request = RouterUtils.build("/flash/flashActivity");
        // NEW_TASK lets the activity start from the application context, and CLEAR_TASK drops
        // every existing activity so Back cannot return to logged-in screens.
        request.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (logoutMsg != 0) {
            request.withInt("logout_msg", logoutMsg);
        }
        request.navigate(ActivityUtils.getApp());
    }

    public static void logout() {
        logoutAndOpenFlash(0);
    }

}
