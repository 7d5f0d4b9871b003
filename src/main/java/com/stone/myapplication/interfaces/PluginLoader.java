package com.stone.myapplication.interfaces;

import android.content.Context;

import com.meizu.statsapp.v3.utils.log.Logger;

/**
 * Loads the statistics plugin, which ships in the app: the class loader that holds it and the
 * version that its SDK instance class declares.
 */
public class PluginLoader {

    private static final String TAG = "PluginLoader";

    private static final String PLUGIN_CLASS = "com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl";

    private final Context mContext;

    private ClassLoader mClassLoader;

    private String mSdkVersion;

    public PluginLoader(Context context) {
        mContext = context;
    }

    public void load() {
        mClassLoader = mContext.getClassLoader();
        try {
            mSdkVersion = (String) mClassLoader.loadClass(PLUGIN_CLASS).getField("SDK_VERSION").get(null);
        } catch (ReflectiveOperationException e) {
            Logger.e(TAG, "load plugin: " + e);
        }
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }
}
