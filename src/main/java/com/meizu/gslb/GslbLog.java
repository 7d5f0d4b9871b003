/*
 * Forwards log calls, tagged "GslbCore", to one shared static adapter; each method does nothing
 * while logger is null, which it starts as until GslbManager is given a non-null Logger.
 */
package com.meizu.gslb;

/**
 * 日志
 */
public class GslbLog {

    /**
     * Static, so the last manager built with a logger sets it for all.
     */
    static LoggerAdapter logger;
    static String TAG = "GslbCore";

    public static void info(String msg) {
        if (logger != null) {
            logger.info(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (logger != null) {
            logger.debug(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (logger != null) {
            logger.warn(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (logger != null) {
            logger.error(TAG, msg);
        }
    }

    public static void exception(String msg, Throwable e) {
        if (logger != null) {
            logger.exception(TAG, msg, e);
        }
    }
}
