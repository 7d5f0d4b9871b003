/*
 * Static wrappers over android.util.Log. The one-argument d, i and e use the fixed tag, while the
 * other forms take the caller's tag.
 */
package com.stone.myapplication.interfaces;

import android.util.Log;

/**
 * Application log: the one-argument calls log under the default tag.
 */
public class AppLog {

    static final String TAG = "AppLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Passing the throwable lets Log append its stack trace to the message.
     */
    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
