/*
 * Starts the update UI for an Activity by delegating to UpdateDisplayHelper with no result
 * listener and discarding the returned handle.
 */
package com.meizu.flyme.gamepolysdk.update.component;

import android.app.Activity;

import com.meizu.flyme.gamepolysdk.update.UpdateDisplayHelper;
import com.meizu.flyme.gamepolysdk.update.UpdateInfo;

/**
 * 更新组件启动器
 */
public class UpdateComponentLauncher {

	/**
	 * 开始更新
	 */
	public static void startUpdate(Activity activity, UpdateInfo info) {

        UpdateDisplayHelper.showUpdateForActivity(activity, null, info);
	}

}
