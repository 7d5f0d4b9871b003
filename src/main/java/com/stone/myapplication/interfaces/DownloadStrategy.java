/*
 * Base for fetch strategies. Subclasses write the task's file and then call checkMd5. checkMd5
 * streams the file through an MD5 digest and compares the hex result with the value given to
 * setMd5.
 */
package com.stone.myapplication.interfaces;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * How a task's file is fetched. A download succeeds only when the file's md5 is the one set.
 */
public abstract class DownloadStrategy {
	private String md5;

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public abstract boolean download(HttpDownloadTask task, TaskConfig config) throws IOException;

	protected boolean checkMd5(File file) throws IOException {
		// With no md5 set, or an empty one, every file passes.
		if (md5 == null || md5.length() == 0) return true;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				digest.update(buffer, 0, length);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// Each byte becomes two lowercase hex digits, so the 16-byte digest gives 32
			// characters. equalsIgnoreCase lets an uppercase expected value match.
			hex.append(String.format("%02x", b));
		}
		boolean same = md5.equalsIgnoreCase(hex.toString());
		if (!same) UpdateLog.error("md5 differs: " + hex + ", expected " + md5);
		return same;
	}
}
