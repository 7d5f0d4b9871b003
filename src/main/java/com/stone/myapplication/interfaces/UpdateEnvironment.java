package com.stone.myapplication.interfaces;

public interface UpdateEnvironment {
	
	/**
	 * Used to check available disk space to store download file.
	 * 
	 * @param updateSize Update size, in bytes.
	 * @param spaceCheckThreshold Space threashold, in bytes.
	 * @return CheckResult Result of available disk space check.
	 */
	public CheckResult checkDiskSpace(long updateSize, long spaceCheckThreshold);
	
	/**
	 * Checks version code for current program compared to version code on server. 
	 * 
	 * @param updateVersion Update version code.
	 * @return Result of the version check.
	 */
	public CheckResult validateVersion(String updateVersion);
	
	/**
	 * Returns current update version code.
	 * 
	 * @return Current update version code
	 */
	public String getVersion();
	
	/**
	 * Returns update file size.
	 * 
	 * @return Update file size
	 */
	public long getFileSize();
	
	/**
	 * Returns download location of update file.
	 * 
	 * @return Download location of update file.
	 */
	public String getSavePath();
	
	/**
	 * Starts or stops update in silent update mode.
	 * 
	 * @param silentUpdate Silent update status.
	 */
	public void setSilent(boolean silentUpdate);
	
}
