package com.stone.myapplication.interfaces;

import android.content.Context;

/**
 * Settings of one download: extra tries after a failed one, the expected size (used when the
 * server gives no length) and the connect and read timeout in ms (0: none, as URLConnection takes it).
 */
public class TaskConfig {
	final int retryCount;
	final long fileSize;
	final int timeout;

	public TaskConfig(Context context, int retryCount, String packageName, long fileSize, String fileName, int timeout) {
		this.retryCount = retryCount;
		this.fileSize = fileSize;
		this.timeout = timeout;
	}
}
