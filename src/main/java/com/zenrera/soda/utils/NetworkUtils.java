/*
 * Reports on the device's active network through ConnectivityManager. Both checks share one
 * lookup, which gives null when no network is active.
 */
package com.zenrera.soda.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * True when the active network is connected; no network at all gives false.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True only when the active network is Wi-Fi, so large uploads can be confirmed first on other
     * connections.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Only the network type is checked, so a Wi-Fi network that is still connecting also
        // counts as Wi-Fi.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
