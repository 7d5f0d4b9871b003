/*
 * Asks a server whether a newer build of the running app exists and, if so, starts the update
 * component. checkUpdate posts device and app fields from getParams. The reply goes through
 * parseUpdateInfo, and when an update exists, the raw JSON is cached and the info is passed to
 * showAutoDetectionUpdateDialog. That method moves the launch onto the activity's UI thread. Every
 * other outcome (HTTP error, empty body, unknown code, bad JSON, network failure) is only logged
 * or printed.
 */
package com.meizu.flyme.gamepolysdk.assist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.gamepolysdk.update.UpdateInfo;
import com.meizu.flyme.gamepolysdk.update.cache.UpdateInfoCache;
import com.meizu.flyme.gamepolysdk.update.component.UpdateComponentLauncher;
import com.meizu.flyme.gamepolysdk.update.util.Loger;
import com.meizu.flyme.gamepolysdk.update.util.Utility;
import com.meizu.flyme.gamepolysdk.util.RequestManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAssist {
    private String mAppId;
    private String mChannelId;
    private UpdateListener mUpdateListener;

    public UpdateAssist(Activity activity, UpdateListener updateListener, String channelId, String appId) {
        mUpdateListener = updateListener;
        mChannelId = channelId;
        mAppId = appId;
    }

    /**
     * Builds the form fields for the check request. When Utility.getIMEI returns null the field is
     * sent as "0", so the map never holds a null IMEI.
     */
    private Map<String, String> getParams(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", mAppId);
        map.put("channel_id", mChannelId);
        map.put("device_model", Utility.getDeviceModel(context));
        map.put("imei", (Utility.getIMEI(context) == null) ? "0" : Utility.getIMEI(context));
        map.put("language", Utility.getLanguage(context));
        map.put("net", Utility.getNetworkType(context));
        map.put("os", Utility.getAndroidVersion(context));
        map.put("package_name", context.getPackageName());
        map.put("sn", Utility.getSN(context));
        map.put("uid", String.valueOf(Utility.getUid(context)));
        map.put("vcode", String.valueOf(Utility.getVersionCode(context)));
        map.put("vname", Utility.getVersionName(context));

        return map;
    }

    public void checkUpdate(final Activity context) {
        RequestManager.newInstance(context.getApplication()).post("https://poly-game.example/poly/system/check_upgrade", getParams(context), new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // OkHttp's ResponseBody.string() reads the whole body and closes it, so this
                    // branch needs no explicit close.
                    String updateResponse = response.body().string();
                    Loger.d("response:" + updateResponse);
                    if (!TextUtils.isEmpty(updateResponse)) {
                        try {
                            UpdateInfo updateInfo = parseUpdateInfo(updateResponse);
                            // parseUpdateInfo returns null for any server code other than 200.
                            // Both that case and a reply with no download url end up in the else
                            // branch.
                            if (updateInfo != null && updateInfo.mExistsUpdate) {
                                Loger.d("new version : " + updateInfo.mVersionName);
                                // Only replies that carry an update are cached, so the cache holds
                                // the last check that found one.
                                UpdateInfoCache.markLastCheckUpdateInfoData(context, updateResponse);
                                showAutoDetectionUpdateDialog(context, updateInfo);
                            } else {
                                Loger.w("check update parse failed.");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Loger.w("check update response null.");
                    }
                } else {
                    Loger.w("check update response error." + response.code());
                    // On a non-2xx status the body is never read, so the response is closed here
                    // to release the connection.
                    response.close();
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

            }
        });
    }

    public interface UpdateListener {
        void onGetSuccess();

        void onGetFailed();
    }

    /**
     * Expects {"code":..., "value":{...}}. For example, code 200 with url "" and force 0 gives an
     * UpdateInfo with mExistsUpdate false and mForceUpdate false, while force 1 sets mForceUpdate
     * true. Any other code returns null. A missing key inside value throws JSONException.
     */
    public static UpdateInfo parseUpdateInfo(String updateResponse) throws JSONException {
        UpdateInfo info = null;
        JSONObject jsonObject = new JSONObject(updateResponse);
        int code = jsonObject.getInt("code");
        switch (code) {
            case 200:
                Loger.trace("updateinfo: " + jsonObject.toString());
                JSONObject value = jsonObject.getJSONObject("value");
                info = new UpdateInfo();
                info.mUrl = value.getString("url");
                info.mSize = value.getLong("size");
                info.mMd5 = value.getString("md5");
                info.mSubject = value.getString("subject");
                info.mDesc = value.getString("desc");
                info.mForceUpdate = (value.getInt("force") == 1);
                // org.json's getString turns a JSON null into the text "null". Without the isNull
                // test, a null url would count as an update.
                info.mExistsUpdate = !value.isNull("url") && !TextUtils.isEmpty(info.mUrl);
                info.mVersionName = value.getString("vname");
                info.mVersionCode = value.getInt("vcode");
                break;
            default:
                Loger.w("unknown server code : " + code);
                break;
        }
        return info;
    }

    /**
     * Does nothing for null info. mExistsUpdate is checked again inside the runnable, so passing
     * info without an update never starts the launcher.
     */
    public void showAutoDetectionUpdateDialog(final Activity context, final UpdateInfo updateInfo) {
        if (updateInfo != null) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (updateInfo.mExistsUpdate) {
                        UpdateComponentLauncher.startUpdate(context, updateInfo);
                    }
                }
            });
        }
    }
}
