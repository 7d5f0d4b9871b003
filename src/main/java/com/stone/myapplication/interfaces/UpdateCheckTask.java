/*
 * Decides whether an update check is due, asks the server, and records the outcome in preferences.
 * check must run before getResult, which returns null before the first check, when the check is
 * not due, when there is no network, or when the request fails. A successful result gets the
 * package name attached and its need-update state stored. A skipped non-forced version has
 * needUpdate cleared, so hasUpdate reports false.
 */
package com.stone.myapplication.interfaces;

import android.content.Context;

public class UpdateCheckTask implements UpdateCheck {
	// 参数变量
	private Context context;
	private String packageName;
	private String channel;
	private long checkInterval;

	private UpdateInfoImpl result;

	public UpdateCheckTask(Context context, String packageName, String channel, long checkInterval) {
		if(context == null) throw new IllegalArgumentException("listener and context cant be null");
		this.context = context;
		this.checkInterval = checkInterval;

		// A null packageName makes both values derived from the context, so any channel argument
		// is ignored.
		if(packageName != null) {
			this.packageName = packageName;
			this.channel = channel;
		} else {
			//如果App未传packageName和channel，SDK将自动获取
			this.packageName = context.getPackageName();
			this.channel = UpdateUtils.getChannel(context, this.packageName);
		}
	}

	@Override
	public void check() {
		if (!UpdatePrefs.isCheckDue(context, checkInterval)) {
			UpdateLog.debug("CheckInterval no needCheck");
			result = null;
			return; // check interval has not expired: skip check
		}

		if (!UpdateUtils.isNetworkAvailable(context)) {
			UpdateLog.warn("request check no network");
			result = null;
			return; // no internet connection: cannot launch check
		}


		UpdateLog.debug("start check update for: " + packageName);
		result = UpdateCheckRequest.request(context, packageName, channel);

		if (result != null) {
			// check update success
			result.setPackageName(packageName);
			UpdateLog.debug("check update result: " + result.needUpdate + "," + result.force + "," + result.version);

			int needUpdate;
			if(result.needUpdate) {
				if(result.force) {
					needUpdate = UpdatePrefs.CURRENT_NEED_UPDATE_FORCE;
				} else {
					needUpdate = UpdatePrefs.CURRENT_NEED_UPDATE_NORMAL;
				}
			} else {
				// The check time is recorded only when no update is needed, so an available update
				// keeps the interval from restarting.
				UpdatePrefs.recordCheckTime(context); // record check timestamp
				needUpdate = UpdatePrefs.CURRENT_NEED_UPDATE_IGNORE;
			}

			// This is stored before the skip test, so a skipped version is still stored as a
			// normal update, and a stored forced state makes every later check due.
			UpdatePrefs.setNeedUpdate(context, needUpdate);

			// Forced updates ignore the user's skip preference and keep needUpdate true.
			if(result.needUpdate) {
				// could update: check ignore preference
				if(!result.force && UpdatePreferences.isVersionSkipped(context, result.version)) {

					UpdateLog.warn("skip version: " + result.version);

					// version disabled by user preference: disable listener invocation
					result.needUpdate = false;
				}
			}
		} else {
			UpdateLog.debug("check update return null");
		}
	}

	@Override
	public UpdateInfo getResult() {
		return result;
	}
}
