/*
 * Holds a single process-wide instance. Its synchronized write opens the target file in append
 * mode, adds the line and a newline in UTF-8, and closes it, so lines written concurrently from
 * any threads never interleave.
 */
package com.stone.myapplication.interfaces;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Appends lines to log files, one writer at a time for the whole process.
 */
public class LogWriter {

    private static final LogWriter INSTANCE = new LogWriter();

    public static LogWriter getInstance() {
        return INSTANCE;
    }

    synchronized void write(LogFile logFile, String line) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(logFile.file, true);
            out.write((line + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // A failed write is logged to logcat and the line is dropped; the caller is not told.
            Log.w("LogWriter", "write " + logFile.file + " failed", e);
        } finally {
            StreamUtils.close(out);
        }
    }
}
