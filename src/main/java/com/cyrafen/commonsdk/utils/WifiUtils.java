/*
 * Reads the name of the connected Wi-Fi network. It returns "" when there is no WifiManager or no
 * connection info, and removes the quotation marks Android puts around names that decode as UTF-8.
 */
package com.cyrafen.commonsdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtils {

      public static String getCurrentSsid(Context context) {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr != null ? wifiMgr.getConnectionInfo() : null;
            return wifiInfo != null ? extractSsid(wifiInfo) : "";
      }

      public static String extractSsid(WifiInfo wifiInfo) {
            String ssid = wifiInfo != null ? wifiInfo.getSSID() : "";
            if (ssid != null && ssid.length() > 0) {
                  // Strips the quotes only when both ends are quotes and the length is over 2, so
                  // "\"home\"" becomes home, while a bare pair of quotes stays as it is.
                  if (ssid.length() > 2 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length() - 1) == '\"') {
                        ssid = ssid.substring(1, ssid.length() - 1);
                  }
            }
            return ssid;
      }
}
