/*
 * Gathers device and app details for the domain resolution requests and checks the RSA signature
 * on the server's answer. Network type, IMEI and serial number become request parameters and
 * headers, and the signature check decides whether a response body is parsed at all. Results are
 * kept in static fields, so the system is queried again only while a value is still missing.
 */
package com.meizu.statsapp.v3.gslb.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.stone.myapplication.interfaces.AppLog;
import com.stone.myapplication.interfaces.Reflect;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

class DeviceInfoUtils {

  /**
   * An empty value means not yet fetched; the getters refill these while they stay empty, so a
   * failed lookup is retried on the next call.
   */
  static String packageName = "";
  static String versionName = "";
  /**
   * Null means unknown; a non-null lookup result is returned from then on, while a null result
   * lets the next call try again.
   */
  private static String imei;
  private static String serialNumber;

  /**
   * Returns "wifi" only for an available active Wi-Fi connection; mobile data or no connection
   * falls through to the SIM operator code, which is empty when no SIM is ready.
   */
  public static String getNetworkType(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    String networkType = "";
    if (connectivityManager != null) {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        networkType = "wifi";
      }
    }
    if (TextUtils.isEmpty(networkType)) {
      networkType = getSimOperator(context);
    }
    return networkType;
  }

  public static String getImei(Context context) {
    if (DeviceInfoUtils.imei != null) {
      return DeviceInfoUtils.imei;
    }
    // The vendor telephony class is tried first by reflection; if that call throws, the standard
    // TelephonyManager is asked, and a missing service gives null.
    try {
      DeviceInfoUtils.imei = (String) Reflect.invoke("android.telephony.MzTelephonyManager", "getDeviceId", null);
    } catch (Exception e) {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      DeviceInfoUtils.imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
    }
    return DeviceInfoUtils.imei;
  }

  public static String getSerialNumber() {
    if (DeviceInfoUtils.serialNumber != null) {
      return DeviceInfoUtils.serialNumber;
    }
    try {
      // If the reflective read of the ro.serialno property throws, Build.SERIAL is used instead.
      DeviceInfoUtils.serialNumber = (String) Reflect.invoke("android.os.SystemProperties", "get", new String[]{"ro.serialno"});
    } catch (Exception e) {
      DeviceInfoUtils.serialNumber = Build.SERIAL;
    }
    return DeviceInfoUtils.serialNumber;
  }

  /**
   * The key must be Base64 of an X.509-encoded RSA public key and the signature Base64 without
   * line wraps; both inputs are trimmed first. Any failure, such as bad Base64, a malformed key or
   * a null argument, is logged and returned as false rather than thrown.
   */
  public static boolean verifySignature(String data, String signature, String secGkey) {
    boolean result = false;
    try {
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      byte[] keyBytes = Base64.decode(secGkey, Base64.NO_WRAP);
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
      PublicKey publicKey = keyFactory.generatePublic(keySpec);
      Signature verifier = Signature.getInstance("MD5withRSA");
      verifier.initVerify(publicKey);
      String trimed = data.trim();
      byte[] dataBytes = trimed.getBytes("UTF-8");
      verifier.update(dataBytes);
      String trimedBase64 = signature.trim();
      byte[] signatureBytes = Base64.decode(trimedBase64, Base64.NO_WRAP);
      result = verifier.verify(signatureBytes);

    } catch (Exception e) {
      AppLog.e(Log.getStackTraceString(e));
    }
    return result;
  }

  public static String getSimOperator(Context context) {
    String simOperator = "";
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    int simState = telephonyManager.getSimState();
    // Absent, locked or loading SIM states all give an empty string.
    if (simState == TelephonyManager.SIM_STATE_READY) {
      simOperator = telephonyManager.getSimOperator();
    }
    return simOperator;
  }


  public static String getPackageName(Context context) {
    // A null or empty cached value triggers a fresh query; on NameNotFoundException the old value
    // is returned unchanged.
    if (TextUtils.isEmpty(packageName)) {
      try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        packageName = packageInfo.packageName;
      } catch (PackageManager.NameNotFoundException e) {
        // keep the previous value
      }
    }
    return packageName;
  }


  public static String getVersionName(Context context) {
    if (TextUtils.isEmpty(versionName)) {
      try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionName = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        // keep the previous value
      }
    }
    return versionName;
  }


}
