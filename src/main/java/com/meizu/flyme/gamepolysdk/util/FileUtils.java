package com.meizu.flyme.gamepolysdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files of the app.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * The asset's text in UTF-8, or null when it can't be read.
     */
    public static String getAssetsString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logs.e(TAG, "read asset " + fileName + ": " + e);
            return null;
        }
    }
}
