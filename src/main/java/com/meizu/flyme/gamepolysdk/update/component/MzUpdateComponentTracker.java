/*
 * Each hook forwards its Activity or Context unchanged to the matching onStart or onStop of
 * UpdateLifecycleHandler; no state is kept here.
 */
package com.meizu.flyme.gamepolysdk.update.component;

import android.app.Activity;
import android.content.Context;

import com.meizu.flyme.gamepolysdk.update.UpdateLifecycleHandler;

/**
 * 更新组件tracker，在需要检查更新的Activity的onStart及onStop方法中调用
 */
public class MzUpdateComponentTracker {

	/**
	 * 生命周期钩子，在onStart中调用
	 */
	public static final void onStart(Activity activity) {
		UpdateLifecycleHandler.onStart(activity);
	}

	/**
	 * 生命周期钩子，在onStop中调用
	 */
	public static final void onStop(Activity activity) {
		UpdateLifecycleHandler.onStop(activity);
	}

	/**
	 * 生命周期钩子，在onStart中调用
	 */
	public static final void onContextStart(Context context) {
		// Same onStart target as the Activity hook, reached through the Context overload.
		UpdateLifecycleHandler.onStart(context);
	}

	/**
	 * 生命周期钩子，在onStop中调用
	 */
	public static final void onContextStop(Context context) {
		UpdateLifecycleHandler.onStop(context);
	}
}
