package com.zenrera.soda.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkUtils {

    /**
     * True when the active network has internet capability; no network at all gives false.
     */
    public static boolean isOnline(Context context) {
        NetworkCapabilities capabilities = getActiveNetworkCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * True only when the active network goes over Wi-Fi, so large uploads can be confirmed first
     * on other connections.
     */
    public static boolean isWifi(Context context) {
        NetworkCapabilities capabilities = getActiveNetworkCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static NetworkCapabilities getActiveNetworkCapabilities(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        Network network = connectivityManager.getActiveNetwork();
        return network == null ? null : connectivityManager.getNetworkCapabilities(network);
    }
}
