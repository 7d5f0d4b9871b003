/*
 * Adapts the GP channel SDK, reached through GPApiFactory.getGPApi(), to the MzPolySdk interface.
 * innerInit comes first: it loads channel_info.json into mChannelInfo, starts the upgrade check
 * and registers the event observers before initSdk, whose code 0 is the only path to onInited.
 * login keeps its callback in mPolyLoginCallback, copies the channel token, uin and account name
 * into mChannelInfo and passes them to reqPolyServLogin, and account switches reuse that callback.
 * pay goes through reqPolyCreateOrder, and respPolyCreateOrder turns the order response into a GP
 * purchase. mGameRole, set by setGameRoleData, is read by the pay statistics and the exit flow.
 */
package com.meizu.flyme.gamepolysdk.guopan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.flyme.gamepolysdk.assist.UpdateAssist;
import com.meizu.flyme.gamepolysdk.assist.UsageStatsAssist;
import com.meizu.flyme.gamepolysdk.dataitem.BuyInfo;
import com.meizu.flyme.gamepolysdk.dataitem.GameRole;
import com.meizu.flyme.gamepolysdk.update.component.MzUpdateComponentTracker;
import com.meizu.flyme.gamepolysdk.util.ChannelUtil;
import com.meizu.flyme.gamepolysdk.util.FileUtils;
import com.meizu.flyme.gamepolysdk.util.Logs;

public class MzPolySdkGuopanImpl extends MzPolySdk<GuopanChannelInfo> implements MzPolySdk.PolySdkInterface {
    private static final String TAG = "MzPolySdkGuopanImpl";

    /**
     * Field names read from the value object of the order-creation response in
     * respPolyCreateOrder; KEY_CHANNEL_APP_KEY instead names the entry read from
     * channel_info.json.
     */
    public static final String KEY_ORDER_ID = "serialNumber";
    public static final String KEY_ITEM_NAME = "itemName";
    public static final String KEY_PAYMENT_DES = "paymentDes";
    public static final String KEY_ITEM_PRICE = "itemPrice";
    public static final String KEY_ITEM_COUNT = "itemCount";
    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_RESERVED = "reserved";
    public static final String KEY_ITEM_ORIG_PRICE = "itemOrigPrice";
    public static final String KEY_CHANNEL_APP_KEY = "channel_app_key";

    //此处控制上报数据回调
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        //上报数据成功后交易返回信息,实际根据返回结果进行判定.
        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            // One observer instance serves every uploadPlayerInfo call, from the three role
            // actions and from the exit flow. It only logs, treating mResultCode 0 as success and
            // any other value as failure, so upload results never reach the game.
            post(new Runnable() {
                @Override
                public void run() {
                    if (gpUploadPlayerInfoResult.mResultCode == 0) {
                        Logs.d("上报数据回调:成功");
                    } else {
                        Logs.d("上报数据回调:失败");
                    }
                }
            });
        }
    };

    /**
     * Must run before anything reads mChannelInfo, because UpdateAssist takes channelId and
     * initSdk takes channelAppId and channelAppKey. A new GuopanChannelInfo replaces any earlier
     * one, so token, uid and user name from an earlier login are not carried over.
     */
    private void initChannelInfo(Context context) {
        mChannelInfo = new GuopanChannelInfo();

        String info = FileUtils.getAssetsString(context, "channel_info.json");
        JSONObject jobj = JSON.parseObject(info);

        mChannelInfo.channelName = jobj.getString("channel_name");
        mChannelInfo.channelId = jobj.getString("channel_id");

        mChannelInfo.channelAppId = jobj.getString("channel_app_id");
        // The app key is not stored as read: it first goes through
        // ChannelUtil.getOperatedChannelInfo, and only the value that call returns is later handed
        // to initSdk.
        mChannelInfo.channelAppKey = ChannelUtil.getOperatedChannelInfo(jobj.getString(KEY_CHANNEL_APP_KEY));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void innerInit(final Activity activity, final InitCallback callback) {
        // Order matters here: channel info is loaded before UpdateAssist and initSdk use it, and
        // the GP onCreate call and the inner event observer are set up before initSdk is called.
        initChannelInfo(activity);
        mUpdateAssist = new UpdateAssist(activity, null, mChannelInfo.channelId, mPolyAppId);
        checkUpgrade(activity);
        //国盘SDK各个生命周期回调位置
        GPApiFactory.getGPApi().setLogOpen(true);
        GPApiFactory.getGPApi().onCreate(activity);

        //国盘监听SDK内部事件回调函数，目前只提供切换登录，登出回调.
        GPApiFactory.getGPApi().setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
            @Override
            public void onSdkLogout() {
                // mPolyLoginCallback stays null until login has been called, so a logout event
                // that arrives before any login is ignored.
                if (mPolyLoginCallback != null) {
                    mPolyLoginCallback.onLogoutSuccess();
                }
            }

            @Override
            public void onSdkSwitchAccount() {
                // An account switch repeats the success half of login: fresh token, uin and
                // account name, then a login-success stat, then reqPolyServLogin with true as the
                // last argument where login passes false. It reuses the callback that the latest
                // login call stored.
                mChannelInfo.channelToken = GPApiFactory.getGPApi().getLoginToken();
                mChannelInfo.channelUid = GPApiFactory.getGPApi().getLoginUin();
                mChannelInfo.channelUserName = GPApiFactory.getGPApi().getAccountName();

                UsageStatsAssist.onChannelLoginSucc(mPolyAppId);
                reqPolyServLogin(activity, mChannelInfo, mPolyLoginCallback,true);
            }
        });

        GPApiFactory.getGPApi().initSdk(activity, mChannelInfo.channelAppId, mChannelInfo.channelAppKey, new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(GPSDKInitResult initResult) {
                // Only mInitErrCode 0 reaches callback.onInited, through post. Codes 1 (network),
                // 2 (configuration), 3 (update needed) and any other value are only logged, so the
                // InitCallback is never called for them.
                switch (initResult.mInitErrCode) {
                    case 0:
                        Log.d(TAG, "初始化回调:初始化成功");
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onInited();
                            }
                        });
                        break;
                    case 1:
                        Log.d(TAG, "初始化回调:初始化网络错误");
                        break;
                    case 2:
                        Log.d(TAG, "初始化回调:初始化配置错误");
                        break;
                    case 3:
                        Log.d(TAG, "初始化回调:游戏需要更新");
                        break;
                    default:
                        Log.d(TAG, "初始化回调:初始化错误:" + initResult.mInitErrCode);
                }
            }
        });
    }

    // 此添加请按照渠道给予的退出回调逻辑处理
    @SuppressWarnings("unchecked")
    @Override
    protected void innerDestory(final Activity activity, final DestoryCallback callback) {
        // The exit dialog is requested inside runOnUiThread, so innerDestory may be called from
        // any thread; the DestoryCallback is answered later, from onExitFinish.
        Log.e(TAG, "开始退出");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GPApiFactory.getGPApi().exit(new IGPExitObsv() {
                    @Override
                    public void onExitFinish(GPExitResult exitResult) {
                        // Code 1 ends with callback.onDestory(true) and code 6, a dialog that
                        // failed to open, with onDestory(false). Code 7, and any other value,
                        // leave the DestoryCallback uncalled.
                        switch (exitResult.mResultCode) {
                            //国盘游戏退出操作操作回调
                            case 1:
                                Log.d(TAG, "退出回调:调用退出游戏，请执行退出逻辑");

                                // The last known role is uploaded with mType 101, the same value
                                // the UPGRADE action uses, and only when setGameRoleData has
                                // stored a role. callback.onDestory(true) follows whether or not
                                // an upload was made, without waiting for the upload result.
                                if (null != mGameRole) {
                                    GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
                                    playerInfo.mGameLevel = mGameRole.getRoleLevel(); //玩家等级（必传参数）
                                    playerInfo.mType = 101; //（必传参数）
                                    playerInfo.mPlayerId = mGameRole.getRoleId(); //玩家ID（必传参数）
                                    playerInfo.mPlayerNickName = mGameRole.getRoleName(); //玩家昵称（必传参数）
                                    playerInfo.mServerId = mGameRole.getZoneId() + "";  //区服ID（必传参数）
                                    playerInfo.mServerName = mGameRole.getZoneName(); //区服名（必传参数）

                                    //(以下角色信息,游戏按实际情况传至即可)
                                    playerInfo.mBalance = 0; //玩家游戏内余额
                                    playerInfo.mGameVipLevel = "0"; //游戏内VIP等级
                                    playerInfo.mPartyName = ""; //帮派名，没有帮派系统可不填

                                    GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);
                                }
                                callback.onDestory(true);
                                break;
                            //处理退出异常操作回调
                            case 6:
                                Log.d(TAG, "退出回调:调用退出弹框失败");
                                callback.onDestory(false);
                                break;
                            //用户关闭退出弹框操作回调
                            case 7:
                                //　这里是用户点击关闭退出框后的回调，游戏处理后如果不影响这次点击的操作，可以不理会。
                                Log.d(TAG, "退出回调:调用关闭退出弹框");
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void respPolyCreateOrder(final Activity activity, final BuyInfo buyInfo,
                                       final String responseStr, final PayCallback callback) {
        // The response is parsed as JSON with an integer code and a message; only when code is 200
        // is a value object read, holding the payment fields named by the KEY_ constants.
        JSONObject jobj = JSON.parseObject(responseStr);
        int code = jobj.getInteger("code");
        String msg = jobj.getString("message");
        // Any code other than 200, for example 500, skips the purchase and reports onError(500,
        // message), but only if a callback was given.
        if (code == 200) {
            JSONObject value = jobj.getJSONObject("value");
            String orderId = value.getString(KEY_ORDER_ID);
            String itemName = value.getString(KEY_ITEM_NAME);
            String paymentDes = value.getString(KEY_PAYMENT_DES);
            float itemPrice = value.getFloat(KEY_ITEM_PRICE);
            int itemCounts = value.getInteger(KEY_ITEM_COUNT);
            String itemId = value.getString(KEY_ITEM_ID);
            final String reserved = value.getString(KEY_RESERVED);
            float itemOrigPrice = value.getFloat(KEY_ITEM_ORIG_PRICE);

            // Item name, description, price, original price, id, order number and reserved data
            // all come from the server response rather than from buyInfo; buyInfo is used only for
            // the success callback and the statistics.
            GPSDKGamePayment payment = new GPSDKGamePayment();
            //购买道具名称
            payment.mItemName = itemName;
            //购买道具的描述
            payment.mPaymentDes = paymentDes;

            payment.mItemPrice = itemPrice; //价格,单位为元。如果道具是1元，则填写1.00

            payment.mItemCount = 1; //购买道具的数量,固定为1

            payment.mCurrentActivity = activity; //当前的Activity，用于渠道SDK支付接入
            payment.mSerialNumber = orderId; //订单号
            payment.mItemId = itemId; //该商品的ID（道具的ID）
            payment.mItemOrigPrice = itemOrigPrice; //该商品的原价
            payment.mReserved = reserved; //拓展字段

            //调用国盘支付接口
            GPApiFactory.getGPApi().buy(payment, new IGPPayObsv() {
                @Override
                public void onPayFinish(GPPayResult gpPayResult) {
                    // Only mErrCode 0 reports success. Every other code ends in onError with the
                    // raw code and gpPayResult.toString(), except user cancel (4), which is
                    // remapped. Code 7, logged as a background purchase success, is therefore
                    // still passed to the game as an error.
                    switch (gpPayResult.mErrCode) {
                        /**
                         * 参数校验失败错误码
                         */
                        case -2:
                            Log.d(TAG, "支付回调:参数错误");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 支付无登陆错误码
                         */
                        case -1:
                            Log.d(TAG, "支付回调:无登陆");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 支付成功
                         */
                        case 0:
                            Log.d(TAG, "支付回调:购买成功");
                            // onPayed is called before the statistics call, so if
                            // Double.parseDouble throws on a non-numeric productPerPrice, the game
                            // has already been told the payment succeeded. roleId falls back to an
                            // empty string when no role was set.
                            callback.onPayed(buyInfo);
                            String roleId = "";
                            if (null != mGameRole) {
                                roleId = mGameRole.getRoleId();
                            }
                            UsageStatsAssist.onPay(buyInfo.orderId, buyInfo.productId,
                                    buyInfo.productName, Double.parseDouble(buyInfo.productPerPrice),
                                    buyInfo.buyCount, buyInfo.totalPrice, UsageStatsAssist.PayType.UNKNOW,
                                    mPolyUserInfo.polyUid, true, roleId);
                            break;
                        /**
                         * 用户被限制错误码
                         */
                        case 1:
                            Log.d(TAG, "支付回调:用户被限制");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 余额不足错误码
                         */
                        case 2:
                            Log.d(TAG, "支付回调:余额不足");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 该订单已经完成错误码
                         */
                        case 3:
                            Log.d(TAG, "支付回调:该订单已经完成");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 用户取消错误码
                         */
                        case 4:
                            Log.d(TAG, "支付回调:用户取消");
                            UsageStatsAssist.onPayCancel(mPolyAppId,
                                    null != mGameRole ? mGameRole.getRoleId() : "", buyInfo.orderId);
                            // Cancel is the one code that is translated: mErrCode 4 is reported as
                            // onError(4001, ...), after a cancel stat that uses the stored role
                            // id, or an empty string when no role is set.
                            callback.onError(4001, gpPayResult.toString());
                            break;
                        /**
                         * 服务器错误码
                         */
                        case 5:
                            Log.d(TAG, "支付回调:服务器错误");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 后台正在轮循错误码
                         */
                        case 6:
                            Log.d(TAG, "支付回调:后台正在轮循购买");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 后台购买成功错误码
                         */
                        case 7:
                            Log.d(TAG, "支付回调:后台购买成功");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 后台购买超时错误码
                         */
                        case 8:
                            Log.d(TAG, "支付回调:后台购买超时");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 登录态失效错误码
                         */
                        case 9:
                            Log.d(TAG, "支付回调:登录态失效");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        /**
                         * 其他错误码
                         */
                        case 1000:
                            Log.d(TAG, "支付回调:其他错误");
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                            break;
                        default:
                            Log.d(TAG, "支付回调:未知错误 " + gpPayResult.toString());
                            callback.onError(gpPayResult.mErrCode, gpPayResult.toString());
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(code, msg);
            }
        }
    }

    /*
     *CP对外的方法===========================================================================================
     */

    @Override
    public void checkUpgrade(Activity activity) {
        // Delegates to the superclass upgrade request; innerInit calls this right after creating
        // mUpdateAssist.
        super.reqPolyServUpgrade(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void login(final Activity activity, final LoginCallback callback) {
        // The callback is kept in a field so that the account-switch and logout observers
        // registered in innerInit can report through it later. The GP login call receives the
        // Application rather than the Activity.
        mPolyLoginCallback = callback;
        UsageStatsAssist.onClickLogin(mPolyAppId);
        GPApiFactory.getGPApi().login(activity.getApplication(), new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult result) {
                switch (result.mErrCode) {
                    case 0:
                        Log.d(TAG, "登录回调:登录成功");
                        mChannelInfo.channelToken = GPApiFactory.getGPApi().getLoginToken();
                        mChannelInfo.channelUid = GPApiFactory.getGPApi().getLoginUin();
                        mChannelInfo.channelUserName = GPApiFactory.getGPApi().getAccountName();

                        UsageStatsAssist.onChannelLoginSucc(mPolyAppId);
                        // This branch calls no LoginCallback method itself; it hands mChannelInfo
                        // and mPolyLoginCallback to reqPolyServLogin with false, where the
                        // account-switch path passes true.
                        reqPolyServLogin(activity, mChannelInfo, mPolyLoginCallback,false);

                        break;

                    // mErrCode 1 is counted as a channel login failure and every other non-zero
                    // code as a cancel; both report onLoginError with the raw code to the callback
                    // given in this call.
                    case 1:
                        Log.d(TAG, "登录回调:登录失败:" + result.mErrCode);
                        UsageStatsAssist.onChannelLoginFail(mPolyAppId, result.toString());
                        callback.onLoginError(result.mErrCode, result.toString());
                        break;

                    default:
                        UsageStatsAssist.onLoginCancel(mPolyAppId);
                        Log.d(TAG, "登录回调:登录失败:" + result.mErrCode);
                        callback.onLoginError(result.mErrCode, result.toString());
                        break;
                }
            }
        });
    }

    //登出
    @Override
    public void logout(Activity activity) {
        // Only asks the GP SDK to log out. This method calls no LoginCallback; onLogoutSuccess is
        // reached only through the onSdkLogout observer registered in innerInit.
        GPApiFactory.getGPApi().logout();
    }

    @Override
    public void pay(Activity activity, BuyInfo buyInfo, PayCallback callback) {
        // The start stat reads mPolyUserInfo.polyUid and buyInfo.gameRoleId; the GP buy call
        // itself is made only in respPolyCreateOrder, from the order response.
        UsageStatsAssist.onPayStart(mPolyAppId, buyInfo.gameRoleId, mPolyUserInfo.polyUid);
        reqPolyCreateOrder(activity, buyInfo, callback);
    }

    @Override
    public void onActivityBackPress(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {
        // Start and stop are the only lifecycle overrides that do anything here, passing the
        // activity to MzUpdateComponentTracker; the other lifecycle overrides have empty bodies.
        MzUpdateComponentTracker.onStart(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {
        MzUpdateComponentTracker.onStop(activity);
    }

    @Override
    public void onActivityDestory(Activity activity) {

    }

    @Override
    public void setGameRoleData(GameRole gameRoleData, Activity activity) {
        // This overload stores the role without uploading player info or recording stats, though
        // later pay and exit flows still read the stored role.
        mGameRole = gameRoleData;
    }

    // 此添加请按照渠道给予的上报逻辑
    @Override
    public void setGameRoleData(GameRole gameRoleData, Activity activity, Action action) {
        Log.d(TAG, "data...");

        // Stored before the switch, so even an action the switch does not handle replaces the role
        // read by the pay statistics and the exit upload.
        mGameRole = gameRoleData;
        GPSDKPlayerInfo playerInfo;
        // The three handled actions build identical player info except for mType: LOGIN 100,
        // UPGRADE 101, CREATE 102. Each then reports to UsageStatsAssist, with the integer zone id
        // turned into text by string concatenation, so zone 12 becomes "12".
        switch (action) {
            //玩家角色登录信息上报
            case LOGIN:
                playerInfo = new GPSDKPlayerInfo();
                playerInfo.mGameLevel = gameRoleData.getRoleLevel(); //玩家等级（必传参数）
                playerInfo.mType = 100;    //（必传参数）
                playerInfo.mPlayerId = gameRoleData.getRoleId(); //玩家ID（必传参数）
                playerInfo.mPlayerNickName = gameRoleData.getRoleName(); //玩家昵称（必传参数）
                playerInfo.mServerId = gameRoleData.getZoneId() + "";  //区服ID（必传参数）
                playerInfo.mServerName = gameRoleData.getZoneName(); //区服名（必传参数）

                //(以下角色信息,游戏按实际情况传至即可)
                playerInfo.mBalance = 0; //玩家游戏内余额
                playerInfo.mGameVipLevel = "0"; //游戏内VIP等级
                playerInfo.mPartyName = ""; //帮派名，没有帮派系统可不填

                GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);
                UsageStatsAssist.onRoleLogin(gameRoleData, mPolyUserInfo.polyUid, gameRoleData.getZoneId() + "");
                break;

            //玩家角色升级，升级后信息上报
            case UPGRADE:
                playerInfo = new GPSDKPlayerInfo();
                playerInfo.mGameLevel = gameRoleData.getRoleLevel(); //玩家等级（必传参数）
                playerInfo.mType = 101;    //（必传参数）
                playerInfo.mPlayerId = gameRoleData.getRoleId(); //玩家ID（必传参数）
                playerInfo.mPlayerNickName = gameRoleData.getRoleName(); //玩家昵称（必传参数）
                playerInfo.mServerId = gameRoleData.getZoneId() + "";  //区服ID（必传参数）
                playerInfo.mServerName = gameRoleData.getZoneName(); //区服名（必传参数）

                //(以下角色信息,游戏按实际情况传至即可)
                playerInfo.mBalance = 0; //玩家游戏内余额
                playerInfo.mGameVipLevel = "0"; //游戏内VIP等级
                playerInfo.mPartyName = ""; //帮派名，没有帮派系统可不填

                GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);
                UsageStatsAssist.onRoleUpgrade(gameRoleData, mPolyUserInfo.polyUid);
                break;

            //玩家创建角色信息上报
            case CREATE:
                playerInfo = new GPSDKPlayerInfo();
                playerInfo.mGameLevel = gameRoleData.getRoleLevel(); //玩家等级（必传参数）
                playerInfo.mType = 102;    //（必传参数）
                playerInfo.mPlayerId = gameRoleData.getRoleId(); //玩家ID（必传参数）
                playerInfo.mPlayerNickName = gameRoleData.getRoleName(); //玩家昵称（必传参数）
                playerInfo.mServerId = gameRoleData.getZoneId() + "";  //区服ID（必传参数）
                playerInfo.mServerName = gameRoleData.getZoneName(); //区服名（必传参数）

                //(以下角色信息,游戏按实际情况传至即可)
                playerInfo.mBalance = 0; //玩家游戏内余额
                playerInfo.mGameVipLevel = "0"; //游戏内VIP等级
                playerInfo.mPartyName = ""; //帮派名，没有帮派系统可不填

                GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);
                // The create stat also passes a page name, taken from PageType.PAGE_ROLE_CREATE in
                // lower case.
                UsageStatsAssist.onRoleCreate(gameRoleData, mPolyUserInfo.polyUid, gameRoleData.getZoneId() + "",
                        UsageStatsAssist.PageType.PAGE_ROLE_CREATE.toString().toLowerCase());
                break;

            default:
                break;
        }
    }

    /**
     * Both callChannelFunction overloads have empty bodies, so a call with any type, 1001
     * included, has no effect, and the four-argument form never invokes its ExtCallBack.
     */
    @Override
    public void callChannelFunction(Activity activity, int channelFuncType) {

    }

    @Override
    public void callChannelFunction(Activity activity, String param,
                                    int channelFuncType, ExtCallBack callback) {

    }

    @Override
    public boolean isChannelFunctionSupported(int channelFuncType) {
        // Only channel function type 1001 is reported as supported: 1001 returns true, while 1002
        // or any other value returns false.
        boolean ret = false;
        switch (channelFuncType) {
            case 1001:
                ret = true;
                break;
        }
        return ret;
    }

    @Override
    public void onActivityConfigurationChanged(Configuration configuration) {

    }
}
