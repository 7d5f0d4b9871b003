/*
 * Runs an update check; getResult returns that check's result.
 */
package com.stone.myapplication.interfaces;

public interface UpdateCheck {
	public void check();
	public UpdateInfo getResult();
}
