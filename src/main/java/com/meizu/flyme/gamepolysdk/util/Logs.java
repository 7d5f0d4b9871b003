package com.meizu.flyme.gamepolysdk.util;

import android.util.Log;

import java.util.Map;

/**
 * Log lines of the SDK. m writes a map one entry a line, singM writes it on one line.
 */
public class Logs {
    private static final String TAG = "PolySdk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void m(String tag, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.d(tag, entry.getKey() + "=" + entry.getValue());
        }
    }

    public static void singM(String tag, Map<String, String> map) {
        Log.d(tag, String.valueOf(map));
    }
}
