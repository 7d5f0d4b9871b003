/*
 * Receives download progress as a percentage and a byte count.
 */
package com.stone.myapplication.interfaces;

public interface DownloadListener {
	public void onProgress(int percent, long bytes);
}
