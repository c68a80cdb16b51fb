package com.cyroza.sec.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public final class NetworkUtils {
    /**
     * Returns -1 with no connectivity service or no active network, 1 for Wi-Fi, 2 for mobile WAP
     * APNs, 3 for other mobile, and 4 otherwise.
     */
    public static int getNetworkType(Context context) {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) return netType;

        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info == null) return netType;

        int nType = info.getType();

        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;    // 1: wifi net work
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = info.getExtraInfo();

            // A mobile connection with no extra info is no WAP APN, so it reports 3.
            if (extraInfo == null) return 3;

            // Lowercased so the APN names match regardless of case and device language.
            extraInfo = extraInfo.toLowerCase(Locale.ROOT);
            if ("cmwap".equals(extraInfo) || "ctwap".equals(extraInfo) || "3gwap".equals(extraInfo)
                    || "uniwap".equals(extraInfo)) {
                netType = 2;    // 2: wapnet work
            } else {
                netType = 3;    // 3: net net work
            }

        } else {
            netType = 4; // 4: other network
        }

        return netType;
    }
}
