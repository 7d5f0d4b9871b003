package com.stone.myapplication.interfaces;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device ids sent with the GSLB locate request.
 */
public class DeviceIdHelper {

    /**
     * Null when there is no telephony or the app may not read the id.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
