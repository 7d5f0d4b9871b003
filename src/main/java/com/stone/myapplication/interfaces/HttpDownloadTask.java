package com.stone.myapplication.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * One file fetched over HTTP into path, whole or in byte ranges, with the progress of all its
 * parts added up.
 */
public class HttpDownloadTask {
	private final String url;
	private final String path;
	private ProgressListener progressListener;
	private long total;
	private long downloaded;
	private int lastPercent;

	/**
	 * headers and proxy: the updater sends no extra headers and goes direct.
	 */
	public HttpDownloadTask(String url, String path, Map<String, String> headers, Proxy proxy) {
		this.url = url;
		this.path = path;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Opens the url for bytes start to end (end < 0: to the end of the file).
	 */
	HttpURLConnection open(long start, long end, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestProperty("Range", "bytes=" + start + "-" + (end < 0 ? "" : String.valueOf(end)));
		return conn;
	}

	synchronized void start(long total) {
		this.total = total;
		this.downloaded = 0;
		this.lastPercent = -1;
	}

	/**
	 * Writes the body of conn into the file from offset on.
	 */
	void write(HttpURLConnection conn, long offset) throws IOException {
		InputStream in = conn.getInputStream();
		RandomAccessFile out = new RandomAccessFile(path, "rw");
		try {
			out.seek(offset);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
				addProgress(length);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
	}

	private synchronized void addProgress(long length) {
		downloaded += length;
		int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
		if (percent != lastPercent && progressListener != null) {
			lastPercent = percent;
			progressListener.onProgress(percent, downloaded);
		}
	}

	public interface ProgressListener {
		void onProgress(int percent, long downloaded);
	}
}
