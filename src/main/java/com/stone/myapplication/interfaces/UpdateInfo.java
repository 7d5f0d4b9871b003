package com.stone.myapplication.interfaces;

/**
 * Read-only view of a check result, consumed by Downloader.download.
 */
public interface UpdateInfo {
    boolean hasUpdate();
    String getPackageName();
    String getUrl();
    String getVersion();
    String getFileName();
    long getFileSize();
    String getMd5();
}
