/*
 * Mutable update data filled by the check request; UpdateCheckTask reads and rewrites the public
 * fields directly. hasUpdate mirrors needUpdate, which check clears for skipped versions.
 */
package com.stone.myapplication.interfaces;

public class UpdateInfoImpl implements UpdateInfo {
    public String version;
    public String updateNote;
    public String changelog;
    public String md5;
    public long fileSize;
    public String url;
    public String fileName;
    public boolean needUpdate;
    public boolean force;

    public boolean cancelled;
    public String appName;
    public int status;

    @Override
    public boolean hasUpdate() {
        return this.needUpdate;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public long getFileSize() {
        return this.fileSize;
    }

    @Override
    public String getMd5() {
        return this.md5;
    }

    /**
     * This is not filled by the request; UpdateCheckTask sets it after a successful request.
     */
    private String packageName;
}
