/*
 * Reads the active network from the system ConnectivityManager and reduces it to a connected flag
 * or a type number. Both public methods go through one private lookup that yields null when the
 * service or the active network is absent.
 */
package com.cyroza.engine.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo getActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no active network, so callers get false or -1
        // instead of a NullPointerException.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActive(context);
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type (1 is Wi-Fi), or -1 without a network.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActive(context);
        return info == null ? -1 : info.getType();
    }

}
