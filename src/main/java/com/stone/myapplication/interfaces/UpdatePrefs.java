package com.stone.myapplication.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A helper class to handle update detect check history.
 */
public class UpdatePrefs {

    /**
     * Check if update check interval has expired since last one was executed.
     *
     * @param ctx Context
     * @param checkInterval Update check interval
     * @return True if check interval has expired since last check was executed.
     */
    public static boolean isCheckDue(Context ctx, long checkInterval) {
        // Due when a forced update is pending or no check was ever recorded; otherwise only once
        // more than checkInterval ms have passed.
        boolean due = true;
        long lastCheckTime = getLastCheckTime(ctx);
        if(getNeedUpdate(ctx) == CURRENT_NEED_UPDATE_FORCE || lastCheckTime <= 0) {
            //forced update pending | never checked
            due = true;
        } else {
            long currentTime = System.currentTimeMillis();
            if (checkInterval < 0) checkInterval = 0;
            // abs() also makes a check due after the clock moves back, e.g. last=10000, now=4000,
            // interval=5000 gives 6000 > 5000. A negative interval counts as 0.
            due = Math.abs(currentTime - lastCheckTime) > checkInterval;
        }
        return due;
    }

    /**
     * Return last update check timestamp.
     *
     * @param ctx Context
     * @return Last update check timestamp expressed as milliseconds since January.1st, 1970
     */
    public static long getLastCheckTime(Context ctx) {
        // A missing preference file or key reads as 0, which isCheckDue treats as never checked.
        SharedPreferences prefs = UpdatePreferences.getPreferences(ctx);
        if (prefs != null) {
            return prefs.getLong(LAST_UPDATE_CHECK_PREF, 0);
        }
        return 0;
    }

    /**
     * Stores timestamp of current update check as last one.
     *
     * @param ctx Context
     */
    public static void recordCheckTime(Context ctx) {
        setCheckTime(ctx, System.currentTimeMillis());
    }

    /**
     * Sets the last update check timestamp.
     *
     * @param ctx Context
     * @param timestamp Timestamp expressed as milliseconds since January.1st, 1970
     */
    private static void setCheckTime(Context ctx, long timestamp) {
        SharedPreferences.Editor prefs = UpdatePreferences.getPreferences(ctx).edit();
        prefs.putLong(LAST_UPDATE_CHECK_PREF, timestamp);
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // new value.
        prefs.apply();
    }

    private static int getNeedUpdate(Context ctx) {
        SharedPreferences prefs = UpdatePreferences.getPreferences(ctx);
        if(prefs != null) {
            // 0 means nothing stored yet and matches none of the CURRENT_NEED_UPDATE_* values.
            return prefs.getInt(CURRENT_NEED_UPDATE_PREF, 0);
        }
        return 0;
    }

    public static void setNeedUpdate(Context ctx, int needUpdate) {
        SharedPreferences.Editor prefs = UpdatePreferences.getPreferences(ctx).edit();
        prefs.putInt(CURRENT_NEED_UPDATE_PREF, needUpdate);
        prefs.apply();
    }

    private static final String LAST_UPDATE_CHECK_PREF = "check_update_time"; //最后一次检测更新的时间戳
    private static final String CURRENT_NEED_UPDATE_PREF = "cur_need_update"; //是否需要更新
    /**
     * Stored values for CURRENT_NEED_UPDATE_PREF; FORCE makes every isCheckDue call return true.
     */
    public static final int CURRENT_NEED_UPDATE_FORCE = 1;
    public static final int CURRENT_NEED_UPDATE_NORMAL = 2;
    public static final int CURRENT_NEED_UPDATE_IGNORE = 3;
}
