package com.stone.myapplication.interfaces;

import java.io.File;

/**
 * A log file and the package whose lines it holds.
 */
public class LogFile {

    final File file;
    final String packageName;

    public LogFile(File file, String packageName) {
        this.file = file;
        this.packageName = packageName;
    }
}
