package com.stone.myapplication.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network: its type and the name it goes by (the APN or the Wi-Fi name, where given).
 */
public class NetworkStateHelper {

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return new NetworkState(-1, null);
        }
        return new NetworkState(info.getType(), info.getExtraInfo());
    }

    public static class NetworkState {

        /** ConnectivityManager.TYPE_*, -1 when not connected */
        public final int type;

        public final String key;

        NetworkState(int type, String key) {
            this.type = type;
            this.key = key;
        }
    }
}
