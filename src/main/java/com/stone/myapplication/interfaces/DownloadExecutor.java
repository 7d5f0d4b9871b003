/*
 * Calls the strategy's download repeatedly until one try returns true. The config must be set with
 * setConfig before execute, because the loop reads its retry count.
 */
package com.stone.myapplication.interfaces;

import android.content.Context;

import java.io.IOException;

/**
 * Runs a task with its strategy, trying again up to the config's retry count.
 */
public class DownloadExecutor {
	private final String packageName;
	private final String url;
	private final HttpDownloadTask task;
	private final DownloadStrategy strategy;
	/**
	 * Not set by the constructor, so it stays null until setConfig.
	 */
	private TaskConfig config;

	public DownloadExecutor(Context context, String packageName, String url, HttpDownloadTask task, DownloadStrategy strategy) {
		this.packageName = packageName;
		this.url = url;
		this.task = task;
		this.strategy = strategy;
	}

	public void setConfig(TaskConfig config) {
		this.config = config;
	}

	public boolean execute(Context context) {
		// The inclusive bound gives retryCount + 1 tries: a retryCount of 2 means tries 1, 2 and
		// 3. A false result or an IOException both move on to the next try; any other exception
		// escapes.
		for (int i = 0; i <= config.retryCount; i++) {
			UpdateLog.info("download " + packageName + " from " + url + ", try " + (i + 1));
			try {
				if (strategy.download(task, config)) return true;
			} catch (IOException e) {
				UpdateLog.warn("download failed: " + e);
			}
		}
		return false;
	}
}
