/*
 * Static readers for the device fields: Build values, the default Locale, and two system services.
 * getSn, getOsVersion, getDeviceModel and getLanguage ignore their context.
 */
package com.meizu.flyme.gamepolysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device fields sent with the poly server's requests.
 */
public class DeviceInfoUtil {

    /**
     * null when the app may not read it.
     */
    public static String getImei(Context context) {
        try {
            // Reading the id without permission throws SecurityException, which becomes null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getSn(Context context) {
        return Build.SERIAL;
    }

    /**
     * "wifi", "mobile", or "none" without a network.
     */
    public static String getNetType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not connected, gives "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, ethernet for example, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static int getOsVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }
}
