/*
 * Answers network questions from the active NetworkInfo, looked up through the application
 * context. Every check is false when there is no active network or no ConnectivityManager, and the
 * SSID lookup first requires a connected Wi-Fi network.
 */
package com.midero.android.mobile_teaching.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state queries: connectivity, Wi-Fi and the Wi-Fi's SSID.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Available means connectivity is possible on the active network, which can hold before it is
     * actually connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The SSID without its quotes, or null when no Wi-Fi is connected or its SSID is unknown.
     */
    public static String getWifiSsid(Context context) {
        if (!isWifiConnected(context)) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        // An unknown SSID arrives as the platform's placeholder string, which is mapped to null
        // like a missing one.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // getSSID wraps names in double quotes, so "Room1" with its quotes comes back as Room1.
        return ssid.replace("\"", "");
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
