package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Bugly's crash-report service (not served, and it uploads to its maker's servers):
 * it only notes the app id; nothing is collected or sent anywhere.
 */
public class CrashReport {

    private static String appId;

    public static void initCrashReport(Context context, String crashReportAppId, boolean isDebug) {
        appId = crashReportAppId;
        Log.i("CrashReport", "crash reports for " + appId + " stay on this device");
    }
}
