package com.meizu.flyme.gamepolysdk.util;

import android.content.Context;

import com.stone.myapplication.interfaces.StreamUtils;

import java.io.IOException;

/**
 * Reads files of the app.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * The asset's text in UTF-8, or null when it can't be read.
     */
    public static String getAssetsString(Context context, String fileName) {
        try {
            return StreamUtils.readString(context.getAssets().open(fileName));
        } catch (IOException e) {
            Logs.e(TAG, "read asset " + fileName + ": " + e);
            return null;
        }
    }
}
