package com.stone.myapplication.interfaces;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prints each line, with its time, package, level and tag, into a {@link LogFile}.
 */
public class FileLogPrinter implements LogPrinter {

    private LogWriter writer;
    private LogFile logFile;

    public FileLogPrinter(LogWriter writer, LogFile logFile) {
        this.writer = writer;
        this.logFile = logFile;
    }

    @Override
    public void print(String level, String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        writer.write(logFile, time + " " + logFile.packageName + " " + level + "/" + tag + ": " + msg);
    }
}
