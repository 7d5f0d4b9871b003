/*
 * Reads the channel id from the channel_info.json asset through fastjson, and reports whether the
 * device has a connected active network.
 */
package com.stone.myapplication.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.gamepolysdk.util.FileUtils;

public class UpdateUtils {

    /**
     * The channel id of channel_info.json, the one the SDK's own upgrade check sends.
     */
    public static String getChannel(Context context, String packageName) {
        return JSON.parseObject(FileUtils.getAssetsString(context, "channel_info.json")).getString("channel_id");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
