package com.stone.myapplication.interfaces;

import android.util.Log;

/**
 * Log of the cache stores and the host check, under one tag.
 */
public class Logger {

    static final String TAG = "Storage";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
