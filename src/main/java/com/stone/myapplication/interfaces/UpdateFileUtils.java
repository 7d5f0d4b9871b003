/*
 * Builds update file paths inside the app cache directory and copies files between them. Each path
 * has the form cacheDir + "/UpdateApkCache/" + packageName + "/" + file name, where the file name
 * is the last path segment of a prefixed string. copyFile creates the destination's parent
 * directories and reports success as a boolean rather than throwing.
 */
package com.stone.myapplication.interfaces;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UpdateFileUtils {
    public static final String getTempFilePath(Context context, String packageName, String url) {
        // The url parameter receives whatever the caller passes; DefaultDownloader passes the file
        // name.
        String fileName = getTempFileName(url);
        String dirPath = getUpdateDir(context, packageName);
        return dirPath + fileName;
    }

    /**
     * 获取 apk 下载路径
     */
    public static final String getApkFilePath(Context context, String packageName, String version) {
        String fileName = getApkFileName(version);
        String dirPath = getUpdateDir(context, packageName);
        return dirPath + fileName;
    }

    private static final String getTempFileName(String url) {
        // Only the last segment is kept. For example, "a/b.apk" becomes
        // "update_cache_a/b.apk.temp", which yields "b.apk.temp", so the prefix is lost whenever
        // the input contains a separator.
        String fileName = CACHE_FILE_PREFIX + url + CACHE_FILE_POSTFIX;
        return lastPathSegment(fileName);
    }

    private static final String getApkFileName(String version) {
        // For version "1.2" the result is "update_cache_1.2.apk".
        String fileName = CACHE_FILE_PREFIX + version + ".apk";
        return lastPathSegment(fileName);
    }

    private static String lastPathSegment(String fileName) {
        return new File(fileName).getName();
    }

    public static final String getUpdateDir(Context context, String packageName) {
        File cacheRootDir = context.getCacheDir();
        // The trailing slash lets callers append a bare file name.
        return cacheRootDir.getAbsolutePath() + UPDATE_BASE_DIR + packageName + "/";
    }

    /**
     * 复制单个文件
     *
     * @param srcPath  copy from file path
     * @param destPath copy to file path
     * @return if copy success,return true,else false
     */
    public static boolean copyFile(String srcPath, String destPath) {
        InputStream inStream = null;
        OutputStream outStream = null;

        boolean success = false;

        try {
            File file = new File(srcPath);
            if (file.exists()) {
                file = new File(destPath);
                // Parent directories are created only when the destination does not exist yet, and
                // the result of mkdirs is not checked.
                if(!file.exists()) {
                    file.getParentFile().mkdirs(); //make parent dir
                }
                inStream = new FileInputStream(srcPath);
                outStream = new FileOutputStream(destPath);

                byte[] buffer = new byte[1024];
                int length;

                // read returns -1 at end of stream, which ends the loop; each chunk is at most
                // 1024 bytes.
                while ((length = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }

                // A missing source file skips this line, so copyFile returns false without
                // logging.
                success = true;
            }
        } catch (Exception e) {
            UpdateLog.warn("Exception: " + e.toString() + " - Cause: " + e.getCause());
        } finally {
            // Exceptions from close are swallowed, so success reflects only the copy loop.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException E) {

                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException E) {

                }
            }
        }

        return success;
    }

    private static final String UPDATE_BASE_DIR = "/UpdateApkCache/";
    private static final String CACHE_FILE_POSTFIX = ".temp";
    private static final String CACHE_FILE_PREFIX = "update_cache_";
}
