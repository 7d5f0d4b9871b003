package com.meizu.flyme.gamepolysdk.update.component;

import com.meizu.flyme.gamepolysdk.update.UpdateInfo;

public interface UpdateResultListener {

	/**
	 * Receives an event code together with the update it concerns.
	 */
	public void onUpdateResult(int event, UpdateInfo info);
}
