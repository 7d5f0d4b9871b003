package com.stone.myapplication.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateCheckStore {
    /**
     * Stores timestamp of current update check as last one.
     *
     * @param ctx Context
     */
    public final static void recordCheckTime(Context ctx) {
        setCheckTime(ctx, System.currentTimeMillis());
    }

    /**
     * Sets the last update check timestamp.
     *
     * @param ctx Context
     * @param timestamp Timestamp expressed as milliseconds since January.1st, 1970
     */
    private final static void setCheckTime(Context ctx, long timestamp) {
        SharedPreferences.Editor prefs = UpdatePreferences.getPreferences(ctx).edit();
        prefs.putLong(LAST_UPDATE_CHECK_PREF, timestamp);
        prefs.apply();
    }

    /**
     * Storing 0 is the value UpdatePrefs.isCheckDue treats as "never checked", forcing the next
     * check.
     */
    public final static void resetCheckTime(Context ctx) {
        setCheckTime(ctx, 0);
    }

    private static final String LAST_UPDATE_CHECK_PREF = "check_update_time";
}
