/*
 * Forwards every Logger call unchanged to one delegate chosen at construction: the given logger,
 * or, when that is null, an anonymous Logger that sends each level to the matching LogUtils
 * method. GslbManager wraps the app's logger in this class for GslbLog.
 */
package com.meizu.gslb;

import com.stone.myapplication.interfaces.LogUtils;

class LoggerAdapter implements Logger {

    /**
     * The constructor always gives it a non-null value.
     */
    Logger delegate;

    LoggerAdapter(Logger logger) {
        // Fallback, so a null logger still produces output instead of failing on the first call.
        if (logger == null) {
            delegate = new Logger() {
                @Override
                public void info(String TAG, String msg) {
                    LogUtils.info(TAG, msg);
                }

                @Override
                public void debug(String TAG, String msg) {
                    LogUtils.debug(TAG, msg);
                }

                @Override
                public void warn(String TAG, String msg) {
                    LogUtils.warn(TAG, msg);
                }

                @Override
                public void error(String TAG, String msg) {
                    LogUtils.error(TAG, msg);
                }

                @Override
                public void exception(String TAG, String msg, Throwable tr) {
                    LogUtils.exception(TAG, msg, tr);
                }
            };
        } else {
            delegate = logger;
        }
    }

    @Override
    public void info(String TAG, String msg) {
        delegate.info(TAG, msg);
    }

    @Override
    public void debug(String TAG, String msg) {
        delegate.debug(TAG, msg);
    }

    @Override
    public void warn(String TAG, String msg) {
        delegate.warn(TAG, msg);
    }

    @Override
    public void error(String TAG, String msg) {
        delegate.error(TAG, msg);
    }

    @Override
    public void exception(String TAG, String msg, Throwable tr) {
        delegate.exception(TAG, msg, tr);
    }
}
