/*
 * Implements the poly SDK interface with no channel service behind it. Init and destroy report
 * success at once. Login and pay open a three-button dialog whose choice (success, failure or
 * cancel) is passed to the caller's callback. Login fills the inherited mChannelInfo with fixed
 * values; a successful login fills mPolyUserInfo, which logout clears. The lifecycle hooks only
 * log, except the configuration change, which does nothing.
 */
package com.meizu.flyme.gamepolysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.meizu.flyme.gamepolysdk.dataitem.BuyInfo;
import com.meizu.flyme.gamepolysdk.dataitem.ChannelInfo;
import com.meizu.flyme.gamepolysdk.dataitem.GameRole;
import com.meizu.flyme.gamepolysdk.dataitem.PolyUserInfo;
import com.meizu.flyme.gamepolysdk.util.Logs;

public class MzPolySdkEmptyImpl extends MzPolySdk implements MzPolySdk.PolySdkInterface {

	private static final String TAG = "MzPolySdkEmptyImpl";

	/**
	 * Calls onInited synchronously, so the caller's follow-up code runs before innerInit returns.
	 */
	@Override
	public void innerInit(Activity activity, InitCallback cb) {
		Logs.i(TAG,"innerInit");
		cb.onInited();
	}

	/**
	 * Always reports a successful teardown by passing true.
	 */
	@Override
	public void innerDestory(Activity activity, DestoryCallback destoryCallback) {
		Logs.i(TAG,"innerDestory");
		destoryCallback.onDestory(true);
	}

	@Override
	public void respPolyCreateOrder(final Activity activity, final BuyInfo buyInfo, final String orderSerial, final PayCallback payCallback) {
		Logs.i(TAG,"respPolyCreateOrder");
	}

	@Override
	protected String getCpSign(final BuyInfo buyInfo) {
		return null;
	}

	/**
	 * Runs the base class upgrade request first, then logs.
	 */
	@Override
	public void checkUpgrade(final Activity activity) {
		super.reqPolyServUpgrade(activity);
		Logs.i(TAG,"checkUpgrade");
	}

	/**
	 * The fixed channel fields are set before the dialog appears, so mChannelInfo is filled even
	 * when the user picks failure or cancel. The callback is stored because logout reports through
	 * it later.
	 */
	@Override
	public void login(final Activity activity, final LoginCallback loginCallback) {
		mPolyLoginCallback = loginCallback;
		mChannelInfo = new ChannelInfo();
		mChannelInfo.channelUid = "123";
		mChannelInfo.channelToken = "123";
		mChannelInfo.channelId = "123";
		mChannelInfo.channelAppId = "123";
		Logs.i(TAG,"login");
		new AlertDialog.Builder(activity).setTitle("登录状态选择")
				.setPositiveButton("登录成功", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// User info is created only on the success button, each time it is
						// pressed, with fixed name, token and uid.
						mPolyUserInfo = new PolyUserInfo();
						mPolyUserInfo.userName = "西门吹雪";
						mPolyUserInfo.polyToken = "1234567";
						mPolyUserInfo.polyUid = "007";
						loginCallback.onLoginSuccess(mPolyUserInfo);
					}


				}).setNegativeButton("登录失败", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// which is DialogInterface.BUTTON_NEGATIVE (-2), so a failed login reaches the
				// callback with code -2.
				loginCallback.onLoginError(which, "登录失败,请重新登录！");

			}
		}).setNeutralButton("登录取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The neutral button gives which = -3, so the callback can tell a cancel from a
				// failure by code alone.
				loginCallback.onLoginError(which, "登录取消");

			}
		}).create().show();


	}

	/**
	 * Relies on login having stored mPolyLoginCallback; the user info is cleared before the
	 * callback runs, so listeners already see the logged-out state.
	 */
	@Override
	public void logout(Activity activity) {
		Logs.i(TAG,"logout");
		mPolyUserInfo = null;
		mPolyLoginCallback.onLogoutSuccess();
	}

	@Override
	public void callChannelFunction(final Activity activity, final int function) {

	}

	@Override
	public void callChannelFunction(Activity activity, String params,
									int function, ExtCallBack cb) {
	}

	/**
	 * Unlike login, pay touches no shared fields; all results go only to the payCallback passed
	 * in.
	 */
	@Override
	public void pay(final Activity activity, final BuyInfo buyInfo, final PayCallback payCallback) {
		Logs.i(TAG,"pay");
		new AlertDialog.Builder(activity).setTitle("支付状态选择")
				.setPositiveButton("支付成功", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Hands back the same buyInfo object unchanged, so the caller sees exactly
						// the order it submitted.
						payCallback.onPayed(buyInfo);
					}


				}).setNegativeButton("支付失败", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Failure reports code -2 (BUTTON_NEGATIVE) and cancel below reports -3
				// (BUTTON_NEUTRAL) through the same onError.
				payCallback.onError(which, "支付失败");

			}
		}).setNeutralButton("支付取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				payCallback.onError(which, "支付取消");

			}
		}).create().show();
	}

	@Override
	public void onActivityBackPress(Activity activity) {
		Logs.i(TAG,"onActivityBackPress");
	}

	/**
	 * Returns false for every function id, matching the empty callChannelFunction bodies above.
	 */
	@Override
	public boolean isChannelFunctionSupported(int function) {
		return false;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data) {
		Logs.i(TAG,"onActivityResult");
	}

	@Override
	public void onActivityRestart(Activity activity) {
		Logs.i(TAG,"onActivityRestart");
	}

	@Override
	public void onActivityStart(Activity activity) {
		Logs.i(TAG,"onActivityStart");
	}

	@Override
	public void onActivityNewIntent(Intent intent) {
		Logs.i(TAG,"onActivityNewIntent");
	}

	@Override
	public void onActivityResume(Activity activity) {
		Logs.i(TAG,"onActivityResume");
	}

	@Override
	public void onActivityPause(Activity activity) {
		Logs.i(TAG,"onActivityPause");
	}

	@Override
	public void onActivityStop(Activity activity) {
		Logs.i(TAG,"onActivityStop");
	}

	@Override
	public void onActivityDestory(Activity activity) {
		Logs.i(TAG,"onActivityDestory");
	}

	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {}

	@Override
	public void setGameRoleData(GameRole role, Activity activity) {
		// The field is static, so the last call wins across all instances.
		mGameRole = role;
		Logs.i(TAG,"setGameRoleData");
	}

	/**
	 * Stores the role the same way as the two-argument overload, but ignores action and does not
	 * log.
	 */
	@Override
	public void setGameRoleData(GameRole role, Activity activity,Action action) {
		mGameRole = role;
	}
}
