/*
 * Persists the raw JSON from the last update check in the update preferences and parses it back on
 * demand. markLastCheckUpdateInfoData stores the string as is, and getLastCheckUpdateInfo reparses
 * it on every call.
 */
package com.meizu.flyme.gamepolysdk.update.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.flyme.gamepolysdk.update.UpdateInfo;
import com.meizu.flyme.gamepolysdk.update.UpdateInfoParser;
import com.stone.myapplication.interfaces.UpdatePreferences;

import org.json.JSONException;

public class UpdateInfoCache {

	private static final String PRE_KEY_LAST_CHECK_UPDATE_INFO_DATA = "last_check_update_info_data";

	public static final UpdateInfo getLastCheckUpdateInfo(Context context) {
		String data = getLastCheckUpdateInfoData(context);

		// Returns null when nothing is stored, when the stored JSON fails to parse, or when its
		// code is not 200.
		if (!TextUtils.isEmpty(data)) {
			try {
				return UpdateInfoParser.parseUpdateInfo(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static final void markLastCheckUpdateInfoData(
			Context context, String data) {

		// apply() updates the in-memory preferences at once and writes them to disk in the
		// background.
		UpdatePreferences.getPreferences(context).edit()
				.putString(PRE_KEY_LAST_CHECK_UPDATE_INFO_DATA, data).apply();
	}

	private static final String getLastCheckUpdateInfoData(Context context) {

		SharedPreferences preferences = UpdatePreferences.getPreferences(context);
		return preferences != null ? preferences.getString(
				PRE_KEY_LAST_CHECK_UPDATE_INFO_DATA, null) : null;
	}
}
