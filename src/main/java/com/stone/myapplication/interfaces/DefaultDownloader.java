/*
 * Downloads an update package into a temporary cache file, then copies it to the destination path
 * and removes the temporary file. A DownloadExecutor drives an HttpDownloadTask using a
 * multi-thread strategy that carries the expected MD5. Every registered listener receives each
 * progress callback. Each download call replaces the stored executor, and the call returns true
 * only when execution succeeds and the copy succeeds.
 */
package com.stone.myapplication.interfaces;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class DefaultDownloader implements Downloader {
	private DownloadExecutor task;
	private Context context;
	private String destPath;
	private List<DownloadListener> listeners = new Vector<DownloadListener>();
	private int threadCount;

	public DefaultDownloader(Context context, String destPath, int threadCount) {
		// Only the context is checked: a null destPath is allowed and makes each download derive
		// its own path, and threadCount is handed to the strategy unchecked.
		if(context == null) throw new IllegalArgumentException("context and checkInfo cant be null");
		this.destPath = destPath;
		this.context = context;
		this.threadCount = threadCount;
	}

	public void addListener(DownloadListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean download(UpdateInfo checkInfo) {
		boolean result = false;
		// Without a path given, each download derives its own from the package and version.
		String destPath = this.destPath != null ? this.destPath : UpdateFileUtils.getApkFilePath(context, checkInfo.getPackageName(), checkInfo.getVersion());

		UpdateLog.info("download destPath: " + destPath);

		// A path ending in the separator names a directory, so the copy target would be invalid;
		// the download is refused and false is returned.
		if(destPath.endsWith(File.separator)) {
			UpdateLog.error("destPath is dir, not download!");
			return result;
		}

		//删除已存在的destPath
		File destPathFile = new File(destPath);
		// The result of delete is ignored; if deletion fails, the later copy overwrites the file.
		if(destPathFile.exists()) {	//如果文件已存在则先删除
			destPathFile.delete();
		}

		//临时名称 我们先下载到这个目录，然后再move到destPath
		String tempPath = UpdateFileUtils.getTempFilePath(context, checkInfo.getPackageName(), checkInfo.getFileName());

		UpdateLog.info("download temp FilePath: " + tempPath);
		//构造下载task
		HttpDownloadTask httpTask = new HttpDownloadTask(checkInfo.getUrl(), tempPath, null, null);
		// Each progress update is fanned out to the listeners in the order they were added.
		httpTask.setProgressListener(new HttpDownloadTask.ProgressListener() {
			@Override
			public void onProgress(int percent, long downloaded) {
				for(DownloadListener listener : listeners) {
					listener.onProgress(percent, downloaded);
				}
			}
		});

		//构造下载策略
		DownloadStrategy strategy = new MultiThreadDownloadStrategy(threadCount);
		strategy.setMd5(checkInfo.getMd5());

		//构造executor
		task = new DownloadExecutor(context, checkInfo.getPackageName(), checkInfo.getUrl(), httpTask, strategy);

		//构造taskConfig
		TaskConfig taskConfig = new TaskConfig(context, 2, checkInfo.getPackageName(), checkInfo.getFileSize(), checkInfo.getFileName(), 0);
		task.setConfig(taskConfig);
		try {
			// When execute returns false, result stays false; when it throws, the catch below logs
			// the exception and false is returned.
			if(task.execute(context)) {
				//copy temp to dest
				boolean copySuccess = UpdateFileUtils.copyFile(tempPath, destPath);
				if (!copySuccess) {
					UpdateLog.error("Copy failed!");
				}

				//delete temp file
				File tempFile = new File(tempPath);
				if(tempFile.exists()) {
					tempFile.delete();
				}
				// The temporary file has already been deleted, even when the copy failed, so a
				// retry downloads again.
				result = copySuccess;
			}
		} catch (Exception e) {
			UpdateLog.warn("Exception: " + e.toString() + " Cause: %s" + e.getCause());
		}
		return result;
	}
}
