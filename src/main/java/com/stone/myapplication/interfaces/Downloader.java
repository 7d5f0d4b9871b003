/*
 * Downloads the package an UpdateInfo describes and reports success.
 */
package com.stone.myapplication.interfaces;

public interface Downloader {
	public boolean download(UpdateInfo info);
}
