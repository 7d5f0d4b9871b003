package com.meizu.flyme.gamepolysdk.update.util;

import android.content.Context;

import com.meizu.flyme.gamepolysdk.util.AppVersionUtil;
import com.meizu.flyme.gamepolysdk.util.DeviceInfoUtil;

import java.io.File;

/**
 * Device and app values of the update requests, the same as the SDK's own requests send.
 */
public class Utility {

    /**
     * Whether the file is a package archive the package manager can read.
     */
    public static boolean isPackageValid(Context context, String apkPath) {
        return new File(apkPath).isFile() && context.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
    }

    public static String getDeviceModel(Context context) {
        return DeviceInfoUtil.getDeviceModel(context);
    }

    public static String getIMEI(Context context) {
        return DeviceInfoUtil.getImei(context);
    }

    public static String getLanguage(Context context) {
        return DeviceInfoUtil.getLanguage(context);
    }

    public static String getNetworkType(Context context) {
        return DeviceInfoUtil.getNetType(context);
    }

    public static String getAndroidVersion(Context context) {
        return String.valueOf(DeviceInfoUtil.getOsVersion(context));
    }

    public static String getSN(Context context) {
        return DeviceInfoUtil.getSn(context);
    }

    /**
     * The app's Linux user id.
     */
    public static int getUid(Context context) {
        return context.getApplicationInfo().uid;
    }

    public static int getVersionCode(Context context) {
        return Integer.parseInt(AppVersionUtil.getVersionCode(context));
    }

    public static String getVersionName(Context context) {
        return AppVersionUtil.getVersionName(context);
    }
}
