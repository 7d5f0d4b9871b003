/*
 * Tags each message with a one-letter level and the fixed tag, then hands it to the static
 * LogPrinter. The error form with a throwable appends the stack trace on a new line.
 */
package com.stone.myapplication.interfaces;

import android.util.Log;

/**
 * Log of the statistics GSLB; nothing is written until a printer is set.
 */
public class GslbLogger {

    static final String TAG = "Gslb";

    private static LogPrinter printer;

    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void info(String msg) {
        print("I", msg);
    }

    public static void debug(String msg) {
        print("D", msg);
    }

    public static void warn(String msg) {
        print("W", msg);
    }

    public static void error(String msg) {
        print("E", msg);
    }

    public static void error(String msg, Throwable e) {
        print("E", msg + "\n" + Log.getStackTraceString(e));
    }

    private static void print(String level, String msg) {
        // The printer is read once into a local, so a setPrinter(null) from another thread between
        // the check and the call cannot cause a NullPointerException.
        LogPrinter p = printer;
        if (p != null) {
            p.print(level, TAG, msg);
        }
    }
}
