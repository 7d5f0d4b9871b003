/*
 * d, w and e go to Log's matching levels, while trace writes at verbose level.
 */
package com.meizu.flyme.gamepolysdk.update.util;

import android.util.Log;

/**
 * Log of the update component, under one tag.
 */
public class Loger {

    private static final String TAG = "MzUpdateComponent";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void trace(String msg) {
        Log.v(TAG, msg);
    }
}
