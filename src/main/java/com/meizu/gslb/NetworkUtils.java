/*
 * Static helpers for the resolver and the reports: network type detection, RSA signature checking,
 * IPv4 format matching, and package and version lookup. The package name and app version are kept
 * in static fields after the first non-empty result, so later calls skip the lookups.
 */
package com.meizu.gslb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.stone.myapplication.interfaces.AppInfoHelper;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NetworkUtils {
    /**
     * Empty means not yet looked up. A lookup that fails or yields an empty value leaves the field
     * empty, so the next call tries again.
     */
    static String cachedPackageName = "";
    static String cachedAppVersion = "";

    /**
     * 获得手机上网类型
     *
     * @return wifi 时返回 "wifi", 否则返回 sim 运营商
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 先判断wifi是否可用,可用是时候，就认为是wifi,没有在查看其他网络
        String networkType = "";
        // Only an available Wi-Fi active network returns "wifi". Any other state, including a
        // missing connectivity service, falls back to the SIM operator, which may be empty.
        if (null != connectMgr) {
            NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            }
        }
        if (TextUtils.isEmpty(networkType)) {
            networkType = getSimOperator(context);
        }
        return networkType;
    }

    /**
     * 验证RSA签名
     *
     * @param text      签名文本
     * @param signature 签名值
     * @param base64Key 公钥
     * @return 验证结果
     */
    public static boolean verifySignature(String text, String signature, String base64Key) {
        // Returns false rather than throwing: decoding, key and verify errors are logged and leave
        // verify false. The text is trimmed and encoded as UTF-8, and the signature is trimmed and
        // Base64-decoded before the MD5withRSA check.
        boolean verify = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] decodeKey = Base64.decode(base64Key, Base64.NO_WRAP);
            KeySpec keySpec = new X509EncodedKeySpec(decodeKey);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Signature sig = Signature.getInstance("MD5withRSA");
            sig.initVerify(publicKey);
            sig.update(text.trim().getBytes("UTF-8"));
            verify = sig.verify(Base64.decode(signature.trim(), Base64.NO_WRAP));
        } catch (Exception e) {
            GslbLog.error(Log.getStackTraceString(e));
        }
        return verify;
    }

    /**
     * 获取sim网络运营商.
     *
     * @param context
     * @return sim 就绪时返回运营商代码, 否则返回 ""
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = "";
        // Any SIM state other than ready returns the empty string.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                simOperator = tm.getSimOperator();
                break;
        }

        return simOperator;
    }

    /**
     * @param context 上下文
     * @return 返回包名称
     */
    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(cachedPackageName)) {
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                cachedPackageName = pinfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return cachedPackageName;
    }

    /**
     * @param context 上下文
     * @return 返回app版本
     */
    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(cachedAppVersion)) {
            cachedAppVersion = AppInfoHelper.getAppInfo(context).versionName;
        }
        return cachedAppVersion;
    }

    public static boolean isIpv4(String ip){
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])" +
                "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

}
