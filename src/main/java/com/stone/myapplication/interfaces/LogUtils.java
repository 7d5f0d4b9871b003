/*
 * Static forwarders from named levels to android.util.Log under the caller's tag. exception passes
 * the throwable so that its stack trace is logged.
 */
package com.stone.myapplication.interfaces;

import android.util.Log;

/**
 * Logcat under the caller's tag, by level.
 */
public class LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
