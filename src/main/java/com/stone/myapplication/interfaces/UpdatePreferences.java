package com.stone.myapplication.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The one preferences file of the update component: check time, pending update, last check reply
 * and the versions the user chose to skip.
 */
public class UpdatePreferences {

    public static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isVersionSkipped(Context ctx, String version) {
        return getPreferences(ctx).getStringSet(SKIPPED_VERSIONS_PREF, Collections.<String>emptySet()).contains(version);
    }

    public static void skipVersion(Context ctx, String version) {
        Set<String> skipped = new HashSet<String>(getPreferences(ctx).getStringSet(SKIPPED_VERSIONS_PREF, Collections.<String>emptySet()));
        skipped.add(version);
        getPreferences(ctx).edit().putStringSet(SKIPPED_VERSIONS_PREF, skipped).apply();
    }

    private static final String PREFS_NAME = "mz_update_component";
    private static final String SKIPPED_VERSIONS_PREF = "skipped_versions";
}
