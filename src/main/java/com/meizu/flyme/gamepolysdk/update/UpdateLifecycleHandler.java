package com.meizu.flyme.gamepolysdk.update;

import android.content.Context;

import com.meizu.flyme.gamepolysdk.update.cache.UpdateInfoCache;
import com.meizu.flyme.gamepolysdk.update.util.Utility;
import com.stone.myapplication.interfaces.UpdatePrefs;

/**
 * Lifecycle of the activity that checks for updates: on start, the update found by the last check
 * is offered again once the prompt interval has passed, while it is still newer than the app.
 */
public class UpdateLifecycleHandler {

    private static final long PROMPT_INTERVAL = 24 * 60 * 60 * 1000L;

    public static void onStart(Context context) {
        if (UpdatePrefs.isCheckDue(context, PROMPT_INTERVAL)) {
            UpdateInfo info = UpdateInfoCache.getLastCheckUpdateInfo(context);
            if (info != null && info.mVersionCode > Utility.getVersionCode(context)) {
                UpdateDisplayHelper.showUpdate(context, null, info, false, false);
            }
        }
    }

    public static void onStop(Context context) {
        // nothing is held from start to stop
    }
}
