/*
 * Logging sink supplied by the host app; each call passes the tag before the message.
 */
package com.meizu.gslb;

public interface Logger {

    void info(String TAG, String msg);
    void debug(String TAG, String msg);
    void warn(String TAG, String msg);
    void error(String TAG, String msg);
    void exception(String TAG, String msg, Throwable tr);
}
