package com.meizu.flyme.gamepolysdk.util;

import android.content.Context;

import com.meizu.flyme.gamepolysdk.assist.UsageStatsAssist;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Saves the report of an uncaught exception in the app's files/crash folder, then hands the
 * exception to the handler that was there before. The saved reports are sent on the next start.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();

    private File mReportDir;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mReportDir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // a second init keeps the handler found by the first
        if (handler != this) {
            mDefaultHandler = handler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveReport(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveReport(Throwable ex) {
        StringWriter report = new StringWriter();
        ex.printStackTrace(new PrintWriter(report));
        mReportDir.mkdirs();
        File file = new File(mReportDir, "crash-" + System.currentTimeMillis() + ".log");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(report.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logs.e(TAG, "save report: " + e);
        }
    }

    /**
     * Sends each saved report as the crash statistics event and deletes it.
     */
    public synchronized void sendPreviousReportsToServer() {
        File[] files = mReportDir == null ? null : mReportDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            byte[] report = new byte[(int) file.length()];
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    in.readFully(report);
                } finally {
                    in.close();
                }
                UsageStatsAssist.onCrashInfo(new String(report, "UTF-8"));
                file.delete();
            } catch (IOException e) {
                Logs.e(TAG, "read report " + file + ": " + e);
            }
        }
    }
}
