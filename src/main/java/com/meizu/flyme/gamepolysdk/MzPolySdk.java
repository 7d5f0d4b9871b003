/*
 * Base class for per-channel SDK implementations. The static init stores the game's id, key and
 * secret, loads one channel implementation through ChannelUtil, reads the channel id from an asset
 * and starts usage statistics, then hands over to that implementation's innerInit. The other
 * static entry points, destory and getPolySdkInterface, reach that same stored instance; before
 * init they find null and either do nothing or return null. Subclasses drive login and payment
 * through shared helpers: getLoginParams and getOrderParams build signed form maps,
 * reqPolyServerLogin posts the login and refills mPolyUserInfo, and the order requests post a
 * purchase whose successful reply goes back to the subclass through respPolyCreateOrder. A
 * purchase depends on an earlier login reply, because both order signatures read polyUid from
 * mPolyUserInfo.
 */
package com.meizu.flyme.gamepolysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.gamepolysdk.assist.UpdateAssist;
import com.meizu.flyme.gamepolysdk.assist.UsageStatsAssist;
import com.meizu.flyme.gamepolysdk.dataitem.BuyInfo;
import com.meizu.flyme.gamepolysdk.dataitem.ChannelInfo;
import com.meizu.flyme.gamepolysdk.dataitem.GameRole;
import com.meizu.flyme.gamepolysdk.dataitem.PolyUserInfo;
import com.meizu.flyme.gamepolysdk.util.AppVersionUtil;
import com.meizu.flyme.gamepolysdk.util.ChannelUtil;
import com.meizu.flyme.gamepolysdk.util.CrashHandler;
import com.meizu.flyme.gamepolysdk.util.DeviceInfoUtil;
import com.meizu.flyme.gamepolysdk.util.FileUtils;
import com.meizu.flyme.gamepolysdk.util.HttpCallback;
import com.meizu.flyme.gamepolysdk.util.Logs;
import com.meizu.flyme.gamepolysdk.util.MD5Util;
import com.meizu.flyme.gamepolysdk.util.RequestManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * T is the channel's own ChannelInfo subtype, held in mChannelInfo. The keys and the loaded
 * implementation are static, so a later init replaces the instance that every static method
 * reaches.
 */
public abstract class MzPolySdk<T extends ChannelInfo> {

    protected static final String TAG = "PolySdk";

    /**
     * getLoginParams adds acc_type only when the channel name equals one of these two values.
     */
    public static final String CHANNEL_TENCENT = "tencent";
    public static final String CHANNEL_TENCENT_YSDK = "tencentYSDK";

    /**
     * Public and static; no code in this class assigns it.
     */
    public static GameRole mGameRole; // 角色信息

    /**
     * Set by init from ChannelUtil. It stays null until then, and may also be null if ChannelUtil
     * finds no implementation.
     */
    private static MzPolySdk mMzPolySdkImpl;// 渠道实现
    /**
     * Read from the channel_id key of the channel_info.json asset and passed only to usage
     * statistics.
     */
    private static String mChannelId;
    protected static String mPolyAppId;
    /**
     * mPolyAppKey signs the login form and the outer psign of an order, while mPolyAppSecret signs
     * only the inner cp sign.
     */
    protected static String mPolyAppKey;
    protected static String mPolyAppSecret;

    /**
     * Filled by the subclass. A successful login reply with a non-empty channelToken writes into
     * its channelAccessToken, so it must be set before such a reply arrives.
     */
    protected T mChannelInfo; // 当前渠道信息
    /**
     * Replaced by a fresh object on every reply that reaches onSuccess, even a failed one, so
     * polyUid is null after a failed login; getCpSign and getOrderParams read polyUid and throw if
     * this field is still null.
     */
    protected PolyUserInfo mPolyUserInfo; //当前用户信息
    /**
     * Read only by reqPolyServUpgrade, which skips the check while it is null.
     */
    protected UpdateAssist mUpdateAssist; // 检测升级

    protected  LoginCallback mPolyLoginCallback;

    /**
     * Bound to the main looper explicitly, so the object can be constructed on any thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    //将回调切换到主线程
    protected void post(Runnable runnable){
        // Always queues the runnable instead of running it inline, even when the caller is already
        // on the main thread.
        mainHandler.post(runnable);
    }

    /**
     * 初始化SDK
     *
     * @param activity     担任上下文的activity
     * @param appId        游戏ID
     * @param appKey       游戏Key
     * @param appSecret    游戏密钥，用于生成cp签名
     * @param initCallback 初始化回调
     */
    public static void init(Activity activity, String appId, String appKey, String appSecret, InitCallback initCallback) {
        // Stored first, so the keys are in place before innerInit below runs.
        mPolyAppId = appId;
        mPolyAppKey = appKey;
        mPolyAppSecret = appSecret;

        //load impl
        mMzPolySdkImpl = ChannelUtil.getMzPolySdk(activity);


        //read from channel_info.json
        String content = FileUtils.getAssetsString(activity, "channel_info.json");
        // If the asset cannot be read as a JSON object, this line or the next throws, and init
        // stops before statistics, innerInit or the crash upload start.
        JSONObject jsonObject = JSON.parseObject(content);
        mChannelId = jsonObject.getString("channel_id");

        //init datastats
        UsageStatsAssist.init(activity.getApplicationContext(),true,activity.getPackageName(),mChannelId,1,appId);

        //游戏启动
        UsageStatsAssist.onGameLaunch(appId);

        // JVM-wide switch that lets HttpURLConnection send headers the JDK normally blocks; it
        // affects every connection in the process, not just this SDK's.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
        //init involved impl
        if (mMzPolySdkImpl != null) {
            // The init callback goes only to the implementation; with no implementation loaded,
            // nothing ever calls it.
            mMzPolySdkImpl.innerInit(activity, initCallback);
        }

        // Uploading earlier crash reports runs on its own thread, so init returns without waiting
        // for the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //上传之前的崩溃报告
                Log.e(TAG, Thread.currentThread().getId() + "Thread");
                CrashHandler.getInstance().sendPreviousReportsToServer();
            }
        }).start();
    }

    /**
     * Called once per init with the caller's callback; the subclass decides when onInited fires.
     */
    protected abstract void innerInit(Activity activity, InitCallback initCallback);

    /**
     * 获取渠道信息
     *
     * @param context 担任上下文的activity
     * @return 渠道信息
     */
    public static String getChannelInfo(Context context) {
        // Delegates straight to ChannelUtil and does not depend on init having run.
        return ChannelUtil.getChannelInfo(context);
    }

    /**
     * SDK销毁
     *
     * @param activity 销毁时的Activity
     * @param callback 销毁回调接口
     */
    public static void destory(Activity activity, DestoryCallback callback) {
        // Before init has loaded an implementation, this returns without calling the callback.
        if (mMzPolySdkImpl != null) {
            mMzPolySdkImpl.innerDestory(activity, callback);
        }
    }

    protected abstract void innerDestory(Activity activity, DestoryCallback callback);

    /**
     * 获取cp签名
     *
     * @param buyInfo 购买信息
     * @return 签名
     */
    protected String getCpSign(BuyInfo buyInfo) {
        // Signs the order fields with mPolyAppSecret. Null productPerPrice, productDesc and
        // extendParam are written back into buyInfo as empty strings, so the posted form later
        // sees the same values. productId is omitted when null. game_server_id is not defaulted
        // here, which is why getOrderParams sets it to "0" before calling this.
        Map<String, String> orderParams = new HashMap<String, String>();
        orderParams.put("app_id", mPolyAppId);
        orderParams.put("cp_orderid", buyInfo.orderId);
        // Throws NullPointerException if no login reply has created mPolyUserInfo yet.
        orderParams.put("uid", mPolyUserInfo.polyUid);
        orderParams.put("buy_amount", String.valueOf(buyInfo.buyCount));
        if (buyInfo.productPerPrice == null) {
            buyInfo.productPerPrice = "";
        }
        orderParams.put("product_per_price", buyInfo.productPerPrice);
        orderParams.put("total_price", buyInfo.totalPrice);
        orderParams.put("product_name", buyInfo.productName);
        if (buyInfo.productId != null) {
            orderParams.put("product_id", buyInfo.productId);
        }
        if (buyInfo.productDesc == null) {
            buyInfo.productDesc = "";
        }
        orderParams.put("product_desc", buyInfo.productDesc);
        if (buyInfo.extendParam == null) {
            buyInfo.extendParam = "";
        }
        orderParams.put("extend_param", buyInfo.extendParam);
        orderParams.put("game_server_id", buyInfo.gameServerId);

        return MD5Util.sign(mPolyAppSecret, orderParams);
    }

    /* ###################################### polygame内部调用方法 ###################################### */

    /**
     * polygame内部调用方法
     * @return sdk接口
     */
    public static PolySdkInterface getPolySdkInterface() {
        // Returns null before init. The cast throws ClassCastException if the loaded
        // implementation does not also implement PolySdkInterface.
        return (PolySdkInterface) mMzPolySdkImpl;
    }


    /**
     * 暴露polygame内部sdk方法
     */
    public interface PolySdkInterface {

        /**
         * SDK检查升级
         *
         * @param activity sdk主activity
         */
        void checkUpgrade(Activity activity);

        /**
         * gameRoleAction takes one of the Action values declared below.
         */
        void setGameRoleData(GameRole role, Activity activity, Action gameRoleAction);

        /**
         * Older form with no Action argument.
         */
        @Deprecated
        void setGameRoleData(GameRole role, Activity activity);

        /**
         * 判断特定渠道方法是否存在
         * @param methodValue
         * @return true/false
         */
        boolean isChannelFunctionSupported(int methodValue);

        /**
         * Overload that also takes a JSON parameter string and an ExtCallBack; the two-argument
         * form below takes neither.
         */
        void callChannelFunction(Activity activity, String jsonParams, int callFunction, ExtCallBack extCallBack);

        void callChannelFunction(Activity activity, int callFunction);

        /**
         * SDK登录
         *
         * @param activity      sdk主activity
         * @param loginCallback 登陆回调
         */
        void login(Activity activity, LoginCallback loginCallback);

        /**
         * SDK注销
         *
         * @param activity sdk主activity
         */
        void logout(Activity activity);

        /**
         * SDK支付
         *
         * @param activity     sdk主activity
         * @param buyInfo      购买信息
         * @param payCallback  支付回调
         */
        void pay(Activity activity, BuyInfo buyInfo, PayCallback payCallback);

        /**
         * Each hook has the same name and parameters as an Activity lifecycle callback.
         */
        void onActivityResume(Activity activity);
        void onActivityStart(Activity activity);
        void onActivityNewIntent(Intent intent);
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
        void onActivityRestart(Activity activity);
        void onActivityDestory(Activity activity);
        void onActivityStop(Activity activity);
        void onActivityPause(Activity activity);
        void onActivityBackPress(Activity activity);
        void onActivityConfigurationChanged(Configuration newConfig);
    }

    /**
     * The values accepted as gameRoleAction by setGameRoleData.
     */
    public enum Action{
        CREATE,LOGIN,UPGRADE;
    }

    /**
     * SDK检查升级
     *
     * @param activity sdk主activity
     */
    protected void reqPolyServUpgrade(Activity activity) {
        // Silently does nothing while mUpdateAssist is null, so a subclass must create it for
        // upgrade checks to happen.
        if (mUpdateAssist != null) {
            mUpdateAssist.checkUpdate(activity);
        }
    }

    /**
     * SDK设置传递给服务端的参数
     *
     * @param activity
     * @param channelInfo
     * @return 登录参数
     */
    protected Map<String, String> getLoginParams(Context activity, ChannelInfo channelInfo) {
        // Builds the login form. The sign covers only the five keys put before it (channel_id,
        // app_id, channel_token, channel_uid and ts) and is keyed with mPolyAppKey, so every key
        // added after it is sent outside the signature.
        Map<String, String> params = new HashMap<String, String>();
        Logs.d(TAG, "channelInfo.channelId:" + channelInfo.channelId);
        Logs.d(TAG, "channelInfo.polyAppId:" + mPolyAppId);
        Logs.d(TAG, "channelInfo.channelToken:" + channelInfo.channelToken);
        params.put("channel_id", channelInfo.channelId);
        params.put("app_id", mPolyAppId);
        params.put("channel_token", channelInfo.channelToken);
        if (!TextUtils.isEmpty(channelInfo.channelUid)) {
            // channel_uid is always present, and is empty when the channel gave none, so the
            // signed set always has the same five keys.
            params.put("channel_uid", channelInfo.channelUid);
        }else{
            params.put("channel_uid", "");
        }

        // The millisecond timestamp is inside the signed set, so two requests made a moment apart
        // carry different signs.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("sign", MD5Util.sign(mPolyAppKey, params));
        if (!TextUtils.isEmpty(channelInfo.channelUserName)) {
            params.put("channel_uname", channelInfo.channelUserName);
        }
        if (!TextUtils.isEmpty(channelInfo.channelNickName)) {
            params.put("channel_nickname", channelInfo.channelNickName);
        }
        // Missing device ids become empty strings, so the imei and sn keys are always sent.
        String imei = DeviceInfoUtil.getImei(activity);
        if (imei == null) {
            imei = "";
        }
        params.put("imei", imei);

        String sn = DeviceInfoUtil.getSn(activity);
        if (sn == null) {
            sn = "";
        }
        params.put("sn", sn);

        params.put("net", DeviceInfoUtil.getNetType(activity));
        params.put("os", String.valueOf(DeviceInfoUtil.getOsVersion(activity)));
        params.put("device_model", DeviceInfoUtil.getDeviceModel(activity));
        params.put("language", DeviceInfoUtil.getLanguage(activity));
        params.put("vname", AppVersionUtil.getVersionName(activity));
        params.put("vcode", AppVersionUtil.getVersionCode(activity));

        if (CHANNEL_TENCENT.equals(channelInfo.channelName) || CHANNEL_TENCENT_YSDK.equals(channelInfo.channelName)) {
            params.put("acc_type", channelInfo.accessType);
        }
        if (channelInfo.ext != null && channelInfo.ext.size() != 0) {
            // ext is merged last, so any of its keys, including sign or ts, replaces the value set
            // above; a null or empty ext adds nothing.
            params.putAll(channelInfo.ext);
        }

        Logs.i(TAG, params.toString());
        return params;
    }

    /**
     * SDK登录
     *
     * @param activity            sdk主activity
     * @param channelInfo         渠道信息
     * @param polyLoginCallback   登陆回调
     * @param isSwitchAccount     是否切换账号
     */
    @Deprecated
    protected void reqPolyServLogin(final Context activity, final ChannelInfo channelInfo, final LoginCallback polyLoginCallback, final boolean isSwitchAccount) {
        // Same request and reply handling as reqPolyServerLogin below. The Context is cast to
        // Activity to reach the Application, so passing any other Context throws
        // ClassCastException.
        RequestManager.newInstance(((Activity) activity).getApplication()).post("https://poly-game.example/poly/user/verify_user", getLoginParams(activity, channelInfo), new HttpCallback() {
            @Override
            public void onSuccess(Response response) {
                // The old uid is captured before mPolyUserInfo is replaced, so the switch-account
                // statistics event can report both the previous uid and the new one.
                String uid = mPolyUserInfo == null ? null : mPolyUserInfo.polyUid;
                mPolyUserInfo = new PolyUserInfo();
                if (response.isSuccessful()) {
                    String result = null;
                    try {
                        result = response.body().string();
                        Logs.d(TAG, "result:" + result);
                        JSONObject jsondata = JSON.parseObject(result);
                        // A missing code or an unparsable body ends in the catch below, which
                        // reports it as 4002; a code other than 200 is passed on with its message.
                        int code = jsondata.getInteger("code");
                        if (code == 200) {
                            // From here on, fields are read from the nested value object, not from
                            // the top level.
                            jsondata = jsondata.getJSONObject("value");
                            mPolyUserInfo.polyUid = jsondata.getString("uid");
                            mPolyUserInfo.polyToken = jsondata.getString("token");
                            mPolyUserInfo.userName = jsondata.getString("username");
                            String channelToken = jsondata.getString("channelToken");
                            if (!TextUtils.isEmpty(channelToken)) {
                                mChannelInfo.channelAccessToken = channelToken;
                            }
                            // Every non-null entry of value, including uid, token and username, is
                            // also copied into extInfo as a string; for example, a numeric 5 is
                            // stored as "5".
                            for (Map.Entry<String, Object> item : jsondata.entrySet()) {
                                Object value = item.getValue();
                                if (value != null) {
                                    mPolyUserInfo.extInfo.put(item.getKey(), String.valueOf(value));
                                }
                            }
                            // isSwitchAccount only chooses which success callback and statistics
                            // event fire; the request and the parsing are identical either way.
                            if (isSwitchAccount) {
                                Log.i(TAG, "PolySDK切换帐号成功");
                                if (polyLoginCallback != null) {
                                    polyLoginCallback.onSwitchAccountSuccess(mPolyUserInfo);
                                }

                                UsageStatsAssist.switchAccount(uid,mPolyUserInfo.polyUid,UsageStatsAssist.PageType.PAGE_LOGIN.toString().toLowerCase());
                            } else {
                                Log.i(TAG, "PolySDK登录成功");
                                if (polyLoginCallback != null) {
                                    polyLoginCallback.onLoginSuccess(mPolyUserInfo);
                                }

                                UsageStatsAssist.onAccountLogin(mPolyUserInfo.polyUid);
                            }
                        } else if (polyLoginCallback != null) {
                            // A non-200 code reaches the callback but sends no statistics event,
                            // unlike an HTTP-level failure.
                            polyLoginCallback.onLoginError(code, jsondata.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (polyLoginCallback != null) {
                            polyLoginCallback.onLoginError(4002, e.getLocalizedMessage());
                        }
                    }
                    // Runs whether or not parsing succeeded; result is still null if reading the
                    // body threw.
                    Logs.i(TAG, "login userinfo:" + result);
                } else {
                    Log.i(TAG, "PolySDK登录错误");
                    // The message is the response's toString, and the same status and message also
                    // go to the statistics error event.
                    String message = response.toString();
                    if (polyLoginCallback != null) {
                        polyLoginCallback.onLoginError(response.code(), message);
                    }

                    UsageStatsAssist.onPolyLoginError(mPolyAppId,response.code()+message);

                    Logs.e(TAG, "http error code:" + response.code());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                if (polyLoginCallback != null) {
                    // A transport failure leaves mPolyUserInfo untouched, because onSuccess never
                    // runs.
                    polyLoginCallback.onLoginError(4002, "network error");
                }
            }
        });
    }

    /**
     * Posts getLoginParams to the login endpoint. The form is built on the calling thread, so an
     * exception from getLoginParams reaches the caller, not the callback. Each reply overwrites
     * mPolyUserInfo, so the later of two overlapping logins decides the stored user.
     */
    protected void reqPolyServerLogin(final Context activity, final ChannelInfo channelInfo, final LoginCallback polyLoginCallback, final boolean isSwitchAccount) {
        RequestManager.newInstance(((Activity) activity).getApplication()).post("https://poly-game.example/poly/user/verify_user", getLoginParams(activity, channelInfo), new HttpCallback() {
            @Override
            public void onSuccess(Response response) {
                String uid = mPolyUserInfo == null ? null : mPolyUserInfo.polyUid;
                mPolyUserInfo = new PolyUserInfo();
                if (response.isSuccessful()) {
                    String result = null;
                    try {
                        result = response.body().string();
                        Logs.d(TAG, "result:" + result);
                        JSONObject jsondata = JSON.parseObject(result);
                        int code = jsondata.getInteger("code");
                        if (code == 200) {
                            jsondata = jsondata.getJSONObject("value");
                            mPolyUserInfo.polyUid = jsondata.getString("uid");
                            mPolyUserInfo.polyToken = jsondata.getString("token");
                            mPolyUserInfo.userName = jsondata.getString("username");
                            String channelToken = jsondata.getString("channelToken");
                            if (!TextUtils.isEmpty(channelToken)) {
                                // This writes the field mChannelInfo, not the channelInfo argument
                                // the form was built from.
                                mChannelInfo.channelAccessToken = channelToken;
                            }
                            for (Map.Entry<String, Object> item : jsondata.entrySet()) {
                                Object value = item.getValue();
                                if (value != null) {
                                    mPolyUserInfo.extInfo.put(item.getKey(), String.valueOf(value));
                                }
                            }
                            if (isSwitchAccount) {
                                Log.i(TAG, "PolySDK切换帐号成功");
                                if (polyLoginCallback != null) {
                                    polyLoginCallback.onSwitchAccountSuccess(mPolyUserInfo);
                                }

                                UsageStatsAssist.switchAccount(uid,mPolyUserInfo.polyUid,UsageStatsAssist.PageType.PAGE_LOGIN.toString().toLowerCase());
                            } else {
                                Log.i(TAG, "PolySDK登录成功");
                                if (polyLoginCallback != null) {
                                    polyLoginCallback.onLoginSuccess(mPolyUserInfo);
                                }

                                UsageStatsAssist.onAccountLogin(mPolyUserInfo.polyUid);
                            }
                        } else if (polyLoginCallback != null) {
                            polyLoginCallback.onLoginError(code, jsondata.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (polyLoginCallback != null) {
                            polyLoginCallback.onLoginError(4002, e.getLocalizedMessage());
                        }
                    }
                    Logs.i(TAG, "login userinfo:" + result);
                } else {
                    Log.i(TAG, "PolySDK登录错误");
                    String message = response.toString();
                    if (polyLoginCallback != null) {
                        polyLoginCallback.onLoginError(response.code(), message);
                    }

                    UsageStatsAssist.onPolyLoginError(mPolyAppId,response.code()+message);

                    Logs.e(TAG, "http error code:" + response.code());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                if (polyLoginCallback != null) {
                    polyLoginCallback.onLoginError(4002, "network error");
                }
            }
        });
    }

    /**
     * SDK设置传递给服务端的参数
     *
     * @param activity
     * @param buyInfo
     * @return 订单参数
     */
    protected Map<String, String> getOrderParams(Activity activity, BuyInfo buyInfo,HashMap<String, String> hashMap) {
        // Builds the order form in three layers: the order fields; then sign, the cp signature
        // keyed with mPolyAppSecret; then psign, keyed with mPolyAppKey over the map as it stands,
        // which already includes sign. wares_id, the device fields and the hashMap entries are
        // added after psign, so neither signature covers them.
        Map<String, String> orderParams = new HashMap<String, String>();
        // Reads mChannelInfo and mPolyUserInfo, so the subclass must have set its channel info and
        // a login reply must have arrived; otherwise this throws.
        orderParams.put("channel_id", mChannelInfo.channelId);
        orderParams.put("app_id", mPolyAppId);

        orderParams.put("cp_orderid", buyInfo.orderId);
        orderParams.put("uid", mPolyUserInfo.polyUid);
        orderParams.put("buy_amount", String.valueOf(buyInfo.buyCount));
        orderParams.put("total_price", buyInfo.totalPrice);
        orderParams.put("product_name", buyInfo.productName);
        if (buyInfo.productDesc == null) {
            buyInfo.productDesc = "";
        }

        if (buyInfo.productId != null) {
            orderParams.put("product_id",buyInfo.productId);
        }
        orderParams.put("product_desc", buyInfo.productDesc);
        if (buyInfo.productPerPrice == null) {
            buyInfo.productPerPrice = "";
        }
        orderParams.put("product_per_price", buyInfo.productPerPrice);

        if (buyInfo.extendParam == null) { // 无额外参数时设为空
            buyInfo.extendParam = "";
        }
        orderParams.put("extend_param", buyInfo.extendParam);

        // Defaulted before getCpSign runs, so a missing server id is sent as "0" in the cp sign
        // and in the form alike.
        if (buyInfo.gameServerId == null) {
            buyInfo.gameServerId = "0";
        }
        orderParams.put("game_server_id", buyInfo.gameServerId);

        // getCpSign reads buyInfo after the defaults above have been written back into it, so both
        // signatures see the same field values.
        orderParams.put("sign", getCpSign(buyInfo));

        // Computed before wares_id is put, which keeps wares_id outside psign.
        String psign = MD5Util.sign(mPolyAppKey, orderParams);

        orderParams.put("wares_id", buyInfo.waresId);

        orderParams.put("psign", psign);

        String imei = DeviceInfoUtil.getImei(activity);
        if (imei == null) {
            imei = "";
        }
        orderParams.put("imei", imei);

        String sn = DeviceInfoUtil.getSn(activity);
        if (sn == null) {
            sn = "";
        }
        orderParams.put("sn", sn);

        orderParams.put("net", DeviceInfoUtil.getNetType(activity));
        orderParams.put("os", String.valueOf(DeviceInfoUtil.getOsVersion(activity)));
        orderParams.put("device_model", DeviceInfoUtil.getDeviceModel(activity));
        orderParams.put("language", DeviceInfoUtil.getLanguage(activity));
        orderParams.put("vname", AppVersionUtil.getVersionName(activity));
        orderParams.put("vcode", AppVersionUtil.getVersionCode(activity));

        Logs.singM(TAG, orderParams);
        if (hashMap != null && hashMap.size()>0) {
            // Merged last, so an entry can replace any key, including sign or psign; null or empty
            // maps add nothing.
            orderParams.putAll(hashMap);
        }

        Log.e(TAG, orderParams.toString());
        Logs.i(TAG, orderParams.toString());
        return orderParams;
    }

    /**
     * SDK创建订单
     *
     * @param activity
     * @param buyInfo
     * @param payCallback
     */
    protected void reqPolyCreateOrder(final Activity activity, final BuyInfo buyInfo, final PayCallback payCallback) {
        // Same as the ext overload with no extra fields.
        reqPolyCreateOrderByExt(activity,buyInfo,payCallback,null);
    }

    /**
     * 扩展SDK创建订单增加字段
     *
     * @param activity
     * @param buyInfo
     * @param payCallback
     */
    protected void reqPolyCreateOrder(final Activity activity, final BuyInfo buyInfo, final PayCallback payCallback, final HashMap<String, String> exInfo) {
        // Same request and reply handling as reqPolyCreateOrderByExt below.
        RequestManager.newInstance(activity.getApplication()).post("https://poly-game.example/poly/order/create_order", getOrderParams(activity, buyInfo,exInfo), new HttpCallback() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    String result;
                    int code;
                    String message;
                    try {
                        result = response.body().string();
                        JSONObject json = JSON.parseObject(result);
                        code = json.getInteger("code");
                        message = json.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (payCallback != null) {
                            payCallback.onError(4003, e.getLocalizedMessage());
                        }
                        return;
                    }
                    if (code == 200) {
                        Log.i(TAG, "PolySDK订单创建成功");
                        respPolyCreateOrder(activity, buyInfo, result, payCallback);
                    } else {
                        Log.i(TAG, "PolySDK订单创建失败");
                        if (payCallback != null) {
                            payCallback.onError(code, message);
                        }
                    }
                } else {
                    String message = response.message();
                    Logs.e(TAG, "http error code:" + response.code());
                    Logs.e(TAG, "okhttp:" + message);
                    if (payCallback != null) {
                        payCallback.onError(4003, message);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                Log.i(TAG, "PolySDK订单创建失败");
                Logs.e(TAG, "okhttp:" + e.getLocalizedMessage());
                if (payCallback != null) {
                    payCallback.onError(4003, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * SDK创建订单增加字段
     *
     * @param activity
     * @param buyInfo
     * @param payCallback
     */
    protected void reqPolyCreateOrderByExt(final Activity activity, final BuyInfo buyInfo, final PayCallback payCallback, final HashMap<String, String> exInfo) {
        // The form is built on the calling thread before the request starts, so a missing login or
        // missing channel info throws to the caller instead of reaching payCallback.
        RequestManager.newInstance(activity.getApplication()).post("https://poly-game.example/poly/order/create_order", getOrderParams(activity, buyInfo,exInfo), new HttpCallback() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    String result;
                    int code;
                    String message;
                    try {
                        // A read or parse failure, including a missing code, reports 4003 and
                        // returns, and respPolyCreateOrder is not called.
                        result = response.body().string();
                        JSONObject json = JSON.parseObject(result);
                        code = json.getInteger("code");
                        message = json.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (payCallback != null) {
                            payCallback.onError(4003, e.getLocalizedMessage());
                        }
                        return;
                    }
                    // Only code 200 reaches the subclass, which receives the raw reply text and
                    // parses it itself.
                    if (code == 200) {
                        Log.i(TAG, "PolySDK订单创建成功");
                        respPolyCreateOrder(activity, buyInfo, result, payCallback);
                    } else {
                        Log.i(TAG, "PolySDK订单创建失败");
                        if (payCallback != null) {
                            payCallback.onError(code, message);
                        }
                    }
                } else {
                    // A non-2xx status is reported as 4003 with the HTTP reason phrase, not the
                    // status itself; login passes the status through instead.
                    String message = response.message();
                    Logs.e(TAG, "http error code:" + response.code());
                    Logs.e(TAG, "okhttp:" + message);
                    if (payCallback != null) {
                        payCallback.onError(4003, message);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Transport failures also use 4003, so a payCallback cannot tell them apart from
                // an unreadable reply by code alone.
                e.printStackTrace();
                Log.i(TAG, "PolySDK订单创建失败");
                Logs.e(TAG, "okhttp:" + e.getLocalizedMessage());
                if (payCallback != null) {
                    payCallback.onError(4003, e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * SDK创建订单的返回结果
     *
     * @param activity
     * @param buyInfo
     * @param result
     * @param payCallback
     */
    protected abstract void respPolyCreateOrder(Activity activity, BuyInfo buyInfo, String result, PayCallback payCallback);


    /**
     * 支付回调接口
     */
    public interface PayCallback {
        /**
         * This class never calls onPayed; only subclasses fire it, and this class reports only
         * errors through PayCallback.
         */
        void onPayed(BuyInfo buyInfo);

        /**
         * From this class, errcode is 4003 for transport, HTTP or unreadable-reply failures, or
         * the server's own code when a reply's code is not 200.
         */
        void onError(int errcode, String msg);
    }

    /**
     * 销毁回调接口
     */
    public interface DestoryCallback {
        void onDestory(boolean success);
    }

    /**
     * 初始化回调接口
     */
    public interface InitCallback {
        /**
         * Passed to innerInit; this class itself never calls it.
         */
        void onInited();
    }

    /*
    登录回调接口
     */
    public interface LoginCallback {
        /**
         * errcode here is the HTTP status, the server's code other than 200, or 4002 for a
         * transport failure or an unreadable reply.
         */
        void onLoginError(int errcode, String msg);

        /**
         * Fires after a plain login; when isSwitchAccount is true, onSwitchAccountSuccess fires
         * instead.
         */
        void onLoginSuccess(PolyUserInfo polyUserInfo);

        void onSwitchAccountSuccess(PolyUserInfo polyUserInfo);

        /**
         * The two logout callbacks are never called in this class; they are left to subclasses.
         */
        void onLogoutSuccess();

        void onLogoutError(int errcode, String msg);
    }

    /*
   回调接口
   */
    public interface ExtCallBack {
        void onError(boolean isContinue,String errMsg);

        void onSuccess(String successMsg);
    }

}
