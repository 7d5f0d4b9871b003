/*
 * Callback for the outcome of an update prompt; event is one of the EVENT_ constants declared
 * below.
 */
package com.meizu.flyme.gamepolysdk.update.component;

import com.meizu.flyme.gamepolysdk.update.UpdateInfo;

public interface UpdateResultListener {

	int EVENT_LATER = 1;
	int EVENT_SKIP = 2;
	int EVENT_DOWNLOADED = 3;
	int EVENT_DOWNLOAD_FAIL = 4;
	int EVENT_INSTALL = 5;
	int EVENT_INSTALL_LATER = 6;

	public void onUpdateResult(int event, UpdateInfo info);
}
