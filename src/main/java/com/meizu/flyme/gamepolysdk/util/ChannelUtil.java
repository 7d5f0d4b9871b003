package com.meizu.flyme.gamepolysdk.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.flyme.gamepolysdk.MzPolySdkEmptyImpl;
import com.meizu.flyme.gamepolysdk.assist.UsageStatsAssist;

/**
 * Picks the channel from the asset channel_info.json. A channel named "guopan" is implemented by
 * com.meizu.flyme.gamepolysdk.guopan.MzPolySdkGuopanImpl$Proxy, and so on for every channel.
 */
public class ChannelUtil {
    private static final String TAG = "ChannelUtil";
    private static final String CHANNEL_INFO = "channel_info.json";

    /**
     * A new instance of the channel's implementation, or MzPolySdkEmptyImpl when the channel has
     * none.
     */
    public static MzPolySdk getMzPolySdk(Activity activity) {
        String name = null;
        try {
            name = JSON.parseObject(getChannelInfo(activity)).getString("channel_name");
            String className = "com.meizu.flyme.gamepolysdk." + name + ".MzPolySdk"
                    + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Impl$Proxy";
            return (MzPolySdk) Class.forName(className).newInstance();
        } catch (Exception e) {
            Logs.i(TAG, "no implementation for channel " + name + ": " + e);
            return new MzPolySdkEmptyImpl();
        }
    }

    /**
     * The text of channel_info.json.
     */
    public static String getChannelInfo(Context context) {
        return FileUtils.getAssetsString(context, CHANNEL_INFO);
    }

    /**
     * Hands a value of channel_info.json on as it stands.
     */
    public static String getOperatedChannelInfo(String info) {
        return info;
    }

    public static UsageStatsAssist getUsageStatsAssist(Context context) {
        return new UsageStatsAssist();
    }
}
