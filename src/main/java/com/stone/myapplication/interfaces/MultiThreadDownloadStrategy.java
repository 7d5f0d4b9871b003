/*
 * First asks for bytes 0 to the end. A 206 answer, a known size and more than one thread switch to
 * parallel ranges: each thread opens its own ranged connection and writes at its own offset into a
 * file pre-sized to the total. A 200 answer, or a 206 that fails those checks, is read in one
 * piece through the first connection. The task sums progress across threads, and the result counts
 * only if checkMd5 passes.
 */
package com.stone.myapplication.interfaces;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Splits the file in as many byte ranges as threads when the server answers ranges (206), and
 * reads it in one piece otherwise.
 */
public class MultiThreadDownloadStrategy extends DownloadStrategy {
	private final int threadCount;

	public MultiThreadDownloadStrategy(int threadCount) {
		this.threadCount = threadCount;
	}

	@Override
	public boolean download(final HttpDownloadTask task, final TaskConfig config) throws IOException {
		File file = new File(task.getPath());
		file.getParentFile().mkdirs();
		// Deleting first matters because RandomAccessFile in "rw" mode does not truncate, so an
		// older, longer file would otherwise leave trailing bytes.
		file.delete();

		HttpURLConnection conn = task.open(0, -1, config.timeout);
		int code = conn.getResponseCode();
		// The content length is -1 when the server gives none, and then the config's fileSize is
		// used as the total.
		long total = conn.getContentLengthLong() >= 0 ? conn.getContentLengthLong() : config.fileSize;
		task.start(total);
		if (code == HttpURLConnection.HTTP_PARTIAL && threadCount > 1 && total > 0) {
			// The first answer's body is never read; every range is fetched again on its own
			// connection.
			conn.disconnect();
			UpdateLog.info("download in " + threadCount + " threads, size " + total);
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			out.setLength(total);
			out.close();

			final AtomicBoolean failed = new AtomicBoolean();
			Thread[] threads = new Thread[threadCount];
			// Example: total 1000 with 3 threads gives part 333 and the ranges 0-332, 333-665 and
			// 666-999. The last range takes the remainder.
			long part = total / threadCount;
			for (int i = 0; i < threadCount; i++) {
				final long start = i * part;
				final long end = (i == threadCount - 1) ? total - 1 : start + part - 1;
				threads[i] = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							HttpURLConnection partConn = task.open(start, end, config.timeout);
							if (partConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
								throw new IOException("range not served: " + partConn.getResponseCode());
							}
							task.write(partConn, start);
						} catch (IOException e) {
							UpdateLog.warn("download part " + start + "-" + end + " failed: " + e);
							// A failed part only sets the flag, so the other threads keep running.
							// The whole download returns false once all of them have joined.
							failed.set(true);
						}
					}
				});
				threads[i].start();
			}
			for (Thread thread : threads) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					// An interrupt while waiting becomes an IOException, which DownloadExecutor
					// counts as a failed try. The part threads are not stopped.
					throw new IOException(e);
				}
			}
			if (failed.get()) return false;
		} else if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
			UpdateLog.info("download in one thread, size " + total);
			// Here the total may still come from config.fileSize, and the progress percent is
			// computed against it.
			task.write(conn, 0);
		} else {
			UpdateLog.error("download answered " + code);
			conn.disconnect();
			return false;
		}
		return checkMd5(file);
	}
}
