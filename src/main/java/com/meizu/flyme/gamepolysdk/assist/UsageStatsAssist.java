/*
 * Turns game actions such as launch, login, payment, missions, levels, scenes, guides and rewards
 * into named statistics events and sends them through one UsageStatsProxy3 instance. init must run
 * first. It stores the package name, sub-channel id and poly app id in static fields, and it
 * obtains both the proxy and a UsageStatsAssist instance from ChannelUtil; nearly every reporting
 * method reads those fields. Most public static methods pass their arguments to a protected
 * instance method on that stored instance. Many of those build a fresh string map and send it
 * through the instance onEvent, which adds the package name. The session-style methods instead
 * push account attributes with setAttributes and then call the proxy's onEvent directly, passing a
 * game id, page id or extra value as the second argument.
 */
package com.meizu.flyme.gamepolysdk.assist;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.meizu.flyme.gamepolysdk.dataitem.GameRole;
import com.meizu.flyme.gamepolysdk.util.ChannelUtil;
import com.meizu.flyme.gamepolysdk.util.Logs;
import com.meizu.statsapp.v3.PkgType;
import com.meizu.statsapp.v3.UsageStatsProxy3;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UsageStatsAssist {
    /**
     * Poly app id stored by init. Most instance builders report it as game_id, while many methods
     * that take a gameId argument report that argument instead. It is null until init runs.
     */
    private static String mPolyAppId;
    /**
     * Holds the same proxy object as mUsageStatsProxy3, because both are assigned in one chained
     * statement in init. The attribute-then-event methods call the proxy through this name.
     */
    private static UsageStatsProxy3 sUsageStatsProxy;
    /**
     * Package name that the instance onEvent passes as the second argument on every event it
     * forwards.
     */
    private static String mPackageName;
    /**
     * Sub-channel id added as sub_channel_id to most event maps. It is null until init has run.
     */
    private static String mChannelId;
    /**
     * Receives the calls that the static methods delegate. The protected builders are instance
     * methods, so the object ChannelUtil returns decides which versions of them run.
     */
    private static UsageStatsAssist mUsageStatsAssist;
    /**
     * Shares its proxy with sUsageStatsProxy. The instance onEvent and the static setAttributes
     * use this field.
     */
    private static UsageStatsProxy3 mUsageStatsProxy3;


    /**
     * Call this before any other method. Until then every static field is null, and the first
     * reporting call fails with NullPointerException when it dereferences the stored instance or
     * proxy. context is cast to Application, so passing a Context that is not the Application
     * object throws ClassCastException before any field is set.
     */
    public static void init(Context context, boolean debugMode,
                                    String packageName, String channelId,
                                    int channelStatsType, String polyAppId){
        // Initialises the statistics library for a game package. getInstance on the next lines is
        // asked for the proxy only after this call has run.
        UsageStatsProxy3.init((Application)context, PkgType.GAME, "");
        mPackageName = packageName;
        mChannelId = channelId;
        mPolyAppId = polyAppId;
        // The chained assignment stores one proxy object in both fields, so the map-based path and
        // the attribute path talk to the same object.
        mUsageStatsProxy3 = sUsageStatsProxy = UsageStatsProxy3.getInstance();
        // The instance is fetched last, after the package name, channel id and poly app id are
        // already stored in their fields.
        mUsageStatsAssist = ChannelUtil.getUsageStatsAssist(context);
    }


    // 通过统计代理上报事件, 附带当前包名
    public void onEvent(String eventKey, Map<String,String> params){
        // params is handed over as the caller built it. Every builder in this class creates a new
        // HashMap for each event, so no map is shared between events.
        mUsageStatsProxy3.onEvent(eventKey, mPackageName, params);
    }

    /**
     * Forwards the caller's map straight to the proxy, without adding game_id or sub_channel_id.
     * It needs init first, because the proxy field is null before that.
     */
    public static void  setAttributes(Map<String,String> map){
        mUsageStatsProxy3.setAttributes(map);
    }

    /**
     * Click kinds accepted by two methods. onClickEvent maps each constant to its own event key.
     * onNormalClick lowercases the constant's name to form the key, so CLICK_GIFT is sent as
     * click_gift.
     */
    public enum EventType {
        CLICK_GET_MISSION,
        MISSION_FINISHED,
        CLICK_GAME_LEVEL,
        GAME_LEVEL_FINISHED,
        CLICK_UPDATE,
        ENTER_SCENE,
        EXIT_SCENE,
        CLICK_GIFT,
        CLICK_AWARDCODE
    }


    public enum PageType {
        PAGE_LOGIN,
        PAGE_MAIN,
        PAGE_COMMODITY_MALL,
        PAGE_CHARGE,
        PAGE_EQUIPMENT,
        PAGE_MISSION,
        PAGE_GAME_LEVEL,
        PAGE_ROLE_ACCOUNT,
        PAGE_SETTING,
        PAGE_GAME,
        PAGE_ANNOUCEMENT,
        PAGE_RANK,
        PAGE_GIFT,
        PAGE_GUIDE,
        PAGE_REWARD,
        PAGE_ROLE_CREATE,
    }

    /**
     * Payment channel passed to onPay, which reports the constant's name() as charge_type. For
     * example, AliPay is sent as the text AliPay and UNKNOW as UNKNOW.
     */
    public enum PayType {
        WeiXin,
        AliPay,
        UnionPay,
        Phone,
        YiLian,
        TenPay,
        GameCard,
        ChannelPay,
        UNKNOW,
    }

    /**
     * 启动游戏
     *
     * @param gameId(必填)
     */
    public static void onGameLaunch(String gameId) {
        // Delegates to the stored instance, so the event is built by whichever onGameLaunchFunc
        // that object provides.
        mUsageStatsAssist.onGameLaunchFunc(gameId);
    }

    /**
     * Unlike most builders, this one takes game_id from the caller's gameId rather than
     * mPolyAppId. The map holds only that id and the sub-channel, and it is sent as boot_game.
     */
    protected void onGameLaunchFunc(String gameId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("boot_game", map);
    }


    /**
     * 上报崩溃日志
     *
     * @param log
     */
    public static void onCrashInfo(String log) {
        mUsageStatsAssist.onCrashInfoFunc(log);
    }

    /**
     * Sends the crash text under log together with the poly app id and sub-channel as broken_log.
     * The text is passed through as given, with no length check or trimming here.
     */
    protected void onCrashInfoFunc(String log) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("sub_channel_id", mChannelId);
        map.put("log", log);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("broken_log", map);
    }


    /**
     * 账号登录
     *
     * @param accountId(必填
     */
    public static void onAccountLogin( String accountId) {
        mUsageStatsAssist.onLoginFunc(accountId);
    }

    /**
     * The account id comes from the caller, and the game and channel ids come from init. It is
     * reported as account_login through the package-name path.
     */
    protected void onLoginFunc(String accountId) {
        Map<String, String> map = new HashMap<>();
        map.put("account_id", accountId);
        map.put("game_id", mPolyAppId);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("account_login", map);
    }


    /**
     * 统计切换账号
     *
     * @param oldAccountId(必填)
     *@param accountId(必填)
     * @param pageId(必填)
     */
    public static void switchAccount(String oldAccountId, String accountId, String pageId) {
        mUsageStatsAssist.switchAccountFunc(oldAccountId, accountId, pageId);
    }

    /**
     * Works in two steps. It first stores the new account_id and the poly game_id as proxy
     * attributes. It then sends acount_change with only pre_account_id in its map and pageId as
     * the second argument. sub_channel_id is not included on this path.
     */
    protected void switchAccountFunc(String oldAccountId, String accountId, String pageId) {
        Map<String, String> map = new HashMap<>();
        map.put("account_id", accountId);
        map.put("game_id", mPolyAppId);
        sUsageStatsProxy.setAttributes(map);
        Map<String, String> value = new HashMap<>();
        value.put("pre_account_id", oldAccountId);
        Logs.m("Stat", value);
        sUsageStatsProxy.onEvent("acount_change", pageId, value);
    }


    /**
     * 游戏玩家点击事件
     *
     * @param eventType 游戏点击事件
     * @param params    accountId,roleId, (everyType exceptionally)
     *                  MISSION_ID,
     *                  MISSION_NAME,
     *                  GAME_LEVEL_ID,
     *                  GAME_LEVEL_NAME,
     *                  SCENE_ID,
     *                  SCENE_NAME,
     *                  UPDATE_LEVEL_BEFORE,
     *                  UPDATE_LEVEL_AFTER;
     *                  GIFT_ID;
     *                  CODE;
     */
    public static void onClickEvent(EventType eventType, Map<String, String> params) {
        // params must not be null, because the lines below read it with get and containsKey and
        // would throw NullPointerException. A null eventType also throws, at the switch.
        Logs.m("Stat", params);
        // The common fields are filled first. account_id and role_id are copied with get, so a key
        // the caller left out is stored with a null value instead of being dropped.
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("account_id", params.get("account_id"));
        map.put("role_id", params.get("role_id"));
        map.put("sub_channel_id", mChannelId);

        // Warns only when both identity keys are missing; having just one of them is enough to
        // skip the warning. Either way the event is still sent.
        if (!params.containsKey("account_id") && !params.containsKey("role_id")) {
            Log.e("poly", "ACCOUNT_ID或ROLE_ID,不存在");
        }
        // Each case follows the same pattern. It warns when both of its own keys are absent,
        // copies both keys (null if absent), and sends its own event key. Those keys match the
        // ones used by onGetMission, onClickStage, onEnterScene and the other typed methods, so
        // both routes produce the same event names.
        switch (eventType) {
            case CLICK_GET_MISSION:
                // Example: params that contain only mission_name skip the warning, and get_mission
                // is sent with mission_id stored as null.
                if (!params.containsKey("mission_id") && !params.containsKey("mission_name")) {
                    Log.e("poly", "MISSION_ID或MISSION_NAME,不存在");
                }
                map.put("mission_id", params.get("mission_id"));
                map.put("mission_name", params.get("mission_name"));
                mUsageStatsAssist.onEvent("get_mission", map);
                break;


            case MISSION_FINISHED:
                if (!params.containsKey("mission_id") && !params.containsKey("mission_name")) {
                    Log.e("poly", "MISSION_ID或MISSION_NAME,不存在");
                }
                map.put("mission_id", params.get("mission_id"));
                map.put("mission_name", params.get("mission_name"));
                mUsageStatsAssist.onEvent("mission_finished", map);
                break;


            case CLICK_GAME_LEVEL:
                if (!params.containsKey("game_level_id") && !params.containsKey("game_level_name")) {
                    Log.e("poly", "GAME_LEVEL_ID或GAME_LEVEL_NAME,不存在");
                }
                map.put("game_level_id", params.get("game_level_id"));
                map.put("game_level_name", params.get("game_level_name"));
                mUsageStatsAssist.onEvent("click_game_level", map);
                break;

            case GAME_LEVEL_FINISHED:
                if (!params.containsKey("game_level_id") && !params.containsKey("game_level_name")) {
                    Log.e("poly", "GAME_LEVEL_ID或GAME_LEVEL_NAME,不存在");
                }
                map.put("game_level_id", params.get("game_level_id"));
                map.put("game_level_name", params.get("game_level_name"));
                mUsageStatsAssist.onEvent("game_level_finished", map);
                break;

            // The before and after level values are copied unchanged as strings. Nothing here
            // compares or parses them.
            case CLICK_UPDATE:
                if (!params.containsKey("update_level_before") && !params.containsKey("update_level_after")) {
                    Log.e("poly", "UPDATE_LEVEL_BEFORE或UPDATE_LEVEL_AFTER,不存在");
                }
                map.put("update_level_before", params.get("update_level_before"));
                map.put("update_level_after", params.get("update_level_after"));
                mUsageStatsAssist.onEvent("click_update", map);
                break;


            case ENTER_SCENE:
                if (!params.containsKey("scene_id") && !params.containsKey("scene_name")) {
                    Log.e("poly", "SCENE_ID或SCENE_NAME,不存在");
                }
                map.put("scene_id", params.get("scene_id"));
                map.put("scene_name", params.get("scene_name"));
                mUsageStatsAssist.onEvent("enter_scene", map);
                break;

            case EXIT_SCENE:
                if (!params.containsKey("scene_id") && !params.containsKey("scene_name")) {
                    Log.e("poly", "SCENE_ID或SCENE_NAME,不存在");
                }
                map.put("scene_id", params.get("scene_id"));
                map.put("scene_name", params.get("scene_name"));
                mUsageStatsAssist.onEvent("exit_scene", map);
                break;


            case CLICK_GIFT:
                if (!params.containsKey("gift_id") && !params.containsKey("gift_name")) {
                    Log.e("poly", "GIFT_ID或GIFT_NAME,不存在");
                }
                map.put("gift_id", params.get("gift_id"));
                map.put("gift_name", params.get("gift_name"));
                mUsageStatsAssist.onEvent("click_gift", map);
                break;

            // Only the code key is checked, because this event carries a single event-specific
            // field.
            case CLICK_AWARDCODE:
                if (!params.containsKey("code")) {
                    Log.e("poly", "");
                }
                map.put("code", params.get("code"));
                mUsageStatsAssist.onEvent("click_awardcode", map);
                break;
        }
    }


    /**
     * 游戏角色创建
     *
     * @param role(必填)
     *@param accountId(必填)
     * @param busiExtend(非必填)
     * @param gameId(必填)
     */
    public static void onRoleCreate( GameRole role, String accountId, String busiExtend, String gameId) {
        // The map is built here in the static method instead of on the stored instance, so any
        // override on that instance does not apply. game_id is the caller's gameId. A null role
        // simply leaves out role_category, role_id and role_name.
        Map<String, String> map = new HashMap<>();
        if (role != null) {
            map.put("role_category", role.getRoleClass());
            map.put("role_id", role.getRoleId());
            map.put("role_name", role.getRoleName());
        }
        map.put("sub_channel_id", mChannelId);
        map.put("game_id", gameId);
        map.put("account_id", accountId);
        map.put("", busiExtend);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("role_create", map);
    }

    /**
     * 游戏角色登录
     *
     * @param role(必填)
     *@param accountId(必填)
     * @param busiExtend(非必填）
     */
    public static void onRoleLogin( GameRole role, String accountId, String busiExtend) {
        mUsageStatsAssist.onRoleLoginFunc(role, accountId, busiExtend);
    }

    /**
     * Role fields are added only when role is non-null, in two separate blocks. role_level is
     * included here, while onRoleCreate leaves it out. game_id is the poly app id, not a caller
     * value.
     */
    protected void onRoleLoginFunc(GameRole role, String accountId, String busiExtend) {
        Map<String, String> map = new HashMap<>();
        if (role != null) {
            map.put("role_category", role.getRoleClass());
        }
        map.put("game_id", mPolyAppId);
        map.put("account_id", accountId);
        map.put("", busiExtend);
        if (role != null) {
            map.put("role_id", role.getRoleId());
            map.put("role_level", role.getRoleLevel());
            map.put("role_name", role.getRoleName());
        }
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("role_login", map);
    }

    /**
     * 游戏角色升级
     *
     * @param role(必填)
     * @param gameId(必填)
     */
    public static void onRoleUpgrade( GameRole role, String gameId) {
        // Like onRoleCreate, this is built directly in the static method. Only role_level and
        // role_id describe the role, account_id is not sent, and game_id is the caller's gameId.
        Map<String, String> map = new HashMap<>();
        if (role != null) {
            map.put("role_level", role.getRoleLevel());
        }
        map.put("sub_channel_id", mChannelId);
        map.put("game_id", gameId);
        if (role != null) {
            map.put("role_id", role.getRoleId());
        }

        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("role_upgrade", map);
    }

    /**
     * 角色登出
     *
     * @param lastMissionName(必填)
     * @param lastGameLevelName(必填)
     *                          @param accountId       (必填)
     * @param busiExtend      (非必填)
     * @param gameId(必填)
     * @param roleId(必填)
     * @param busiExtend2     (非必填)
     */
    public static void onLogout( String lastMissionName, String lastGameLevelName
            , String accountId, String busiExtend, String gameId, String roleId, String busiExtend2) {
        mUsageStatsAssist.onLogoutFunc(lastMissionName, lastGameLevelName, accountId, busiExtend, gameId, roleId, busiExtend2);
    }

    protected void onLogoutFunc(String lastMissionName, String lastGameLevelName
            , String accountId, String busiExtend, String gameId, String roleId, String busiExtend2) {
        // Builds a name-based UUID (MD5, version 3) from accountId, busiExtend and the current
        // time in milliseconds, joined with dashes. A null accountId or busiExtend is joined as
        // the text null. Two calls with the same ids in the same millisecond give the same id.
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("game_id", mPolyAppId);
        attributes.put("account_id", accountId);
        attributes.put("", busiExtend);
        attributes.put("role_id", roleId);
        attributes.put("", sessionID);
        // Attributes are set before the event is sent. The event map holds only the last mission
        // and last level names, and gameId goes in onEvent's second argument while game_id in the
        // attributes is the poly app id.
        sUsageStatsProxy.setAttributes(attributes);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("last_mission", lastMissionName);
        eventParams.put("last_game_level", lastGameLevelName);
        Logs.m("Stat", attributes);
        sUsageStatsProxy.onEvent("login_out", gameId, eventParams);
    }

    /**
     * 角色登出
     *
     * @param lastMissionName  (必填)
     * @param lastGameLevelName(必填)
     *                         @param accountId (必填)
     * @param busiExtend(非必填)
     * @param gameId     (必填)
     * @param busiExtend2(非必填)
     */
    @Deprecated
    public static void onLogout( String lastMissionName, String lastGameLevelName
            , String accountId, String busiExtend, String gameId, String busiExtend2) {
        // Differs from the seven-argument form in three ways. game_id is the gameId argument, no
        // role_id is set, and busiExtend2 is passed where the newer form passes gameId. This form
        // is static and never reaches the stored instance.
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("game_id", gameId);
        attributes.put("account_id", accountId);
        attributes.put("", busiExtend);
        attributes.put("", sessionID);
        sUsageStatsProxy.setAttributes(attributes);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("last_mission", lastMissionName);
        eventParams.put("last_game_level", lastGameLevelName);
        Logs.m("Stat", attributes);
        sUsageStatsProxy.onEvent("login_out", busiExtend2, eventParams);
    }

    /**
     * 进入游戏世界
     *
     * @param accountId       (必填)
     * @param busiExtend      (非必填)
     * @param gameId(必填)
     */
    public static void onEnterGameZone( String accountId, String busiExtend,
                                        String gameId) {
        mUsageStatsAssist.onEnterGameZoneFunc(accountId, busiExtend, gameId);
    }

    protected void onEnterGameZoneFunc(String accountId, String busiExtend,
                                       String gameId) {
        // Computes a session id the same way as onLogoutFunc, from account, busiExtend and the
        // current millisecond.
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> value = new HashMap<>();
        value.put("game_id", mPolyAppId);
        value.put("account_id", accountId);
        value.put("", busiExtend);
        value.put("", sessionID);
        sUsageStatsProxy.setAttributes(value);
        Logs.m("Stat", value);
        // Sends server_login with a string literal instead of a parameter map. Everything about
        // the account goes only through the attributes set just before.
        sUsageStatsProxy.onEvent("server_login", gameId, "");
    }


    /**
     * 进入游戏世界
     *
     * @param accountId    (必填)
     * @param busiExtend   (非必填)
     * @param gameId(必填)
     * @param busiExtend2  (非必填）
     */
    @Deprecated
    public static void onEnterGameZone( String accountId, String busiExtend,
                                        String gameId, String busiExtend2) {
        // The deprecated form uses the caller's gameId for game_id and passes busiExtend2 as the
        // second argument, while the newer form uses the poly app id and passes gameId there.
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> value = new HashMap<>();
        value.put("game_id", gameId);
        value.put("account_id", accountId);
        value.put("", busiExtend);
        value.put("", sessionID);
        sUsageStatsProxy.setAttributes(value);
        Logs.m("Stat", value);
        sUsageStatsProxy.onEvent("server_login", busiExtend2, "");
    }

    /**
     * 开始支付
     *
     * @param chargeBusiOrderId   (必填)
     * @param commodityId         (必填)
     * @param commodityName       (必填)
     * @param commodityPrice      (必填)
     * @param commodityAmount     (必填)
     * @param chargeBusiOrderValue(必填)
     * @param chargeType          (非必填)
     * @param accountId           (必填)
     * @param chargeResult        (必填)
     * @param roleId(必填)
     */
    public static void onPay( String chargeBusiOrderId, String commodityId,
                              String commodityName, double commodityPrice, int commodityAmount, String chargeBusiOrderValue,
                              PayType chargeType, String accountId, boolean chargeResult, String roleId) {
        mUsageStatsAssist.onPayFunc(chargeBusiOrderId, commodityId, commodityName, commodityPrice, commodityAmount
                , chargeBusiOrderValue, chargeType, accountId, chargeResult, roleId);
    }

    protected void onPayFunc(String chargeBusiOrderId, String commodityId,
                             String commodityName, double commodityPrice, int commodityAmount, String chargeBusiOrderValue,
                             PayType chargeType, String accountId, boolean chargeResult, String roleId) {
        // Every argument becomes a string entry, and the event key click_charge is the same
        // whether chargeResult is true or false. Only the charge_result value tells a success
        // apart.
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("account_id", accountId);
        map.put("role_id", roleId);
        map.put("order_id", chargeBusiOrderId);
        map.put("commodity_id", commodityId);
        map.put("commodity_name", commodityName);
        // String.valueOf prints the double in Java's default form, so a price of 6 becomes 6.0 and
        // 0.5 stays 0.5.
        map.put("commodity_price", String.valueOf(commodityPrice));
        // The int amount is printed plainly, so 3 becomes 3.
        map.put("commodity_amount", String.valueOf(commodityAmount));
        // chargeBusiOrderValue is already a String. String.valueOf turns a null into the
        // four-letter text null instead of a null entry.
        map.put("charge_order_value", String.valueOf(chargeBusiOrderValue));
        // A null chargeType is stored as a null value. Otherwise the constant's name is stored, so
        // WeiXin is sent as WeiXin.
        map.put("charge_type", chargeType == null ? null : chargeType.name());
        // A successful charge is reported as yes.
        map.put("charge_result", chargeResult ? "yes" : "");
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);

        //点击支付
        mUsageStatsAssist.onEvent("click_charge", map);


    }

    /**
     * 接取任务
     *
     * @param missionIds      (非必填)
     * @param missionName     (非必填)
     * @param accountId       (必填)
     * @param roleId(必填)
     */
    public static void onGetMission( String missionIds, String missionName, String accountId, String roleId) {
        mUsageStatsAssist.onGetMissionFunc(missionIds, missionName, accountId, roleId);
    }

    /**
     * Sends the same event key and fields as the CLICK_GET_MISSION case of onClickEvent. Here
     * account and role are explicit arguments, and no missing-key warning is logged.
     */
    protected void onGetMissionFunc(String missionIds, String missionName, String accountId, String roleId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("account_id", accountId);
        map.put("role_id", roleId);
        map.put("sub_channel_id", mChannelId);
        map.put("mission_id", missionIds);
        map.put("mission_name", missionName);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("get_mission", map);
    }

    /**
     * 任务完成
     *
     * @param missionIds      (非必填)
     * @param missionName     (非必填)
     * @param accountId       (必填)
     * @param roleId(必填)
     */
    public static void onMissionFinish(String missionIds, String missionName, String accountId, String roleId) {
        mUsageStatsAssist.onMissionFinishFunc(missionIds, missionName, accountId, roleId);
    }

    /**
     * Matches the MISSION_FINISHED case of onClickEvent and sends mission_finished with the poly
     * app id as game_id.
     */
    protected void onMissionFinishFunc(String missionIds, String missionName, String accountId, String roleId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("account_id", accountId);
        map.put("role_id", roleId);
        map.put("sub_channel_id", mChannelId);
        map.put("mission_id", missionIds);
        map.put("mission_name", missionName);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("mission_finished", map);
    }

    /**
     * 点击关卡
     *
     * @param gameLevelId     (非必填)
     * @param gameLevelName   (非必填)
     * @param accountId       (必填)
     * @param roleId(必填)
     */
    public static void onClickStage( String gameLevelId, String gameLevelName, String accountId, String roleId) {
        mUsageStatsAssist.onClickStageFunc(gameLevelId, gameLevelName, accountId, roleId);
    }

    /**
     * Matches the CLICK_GAME_LEVEL case of onClickEvent and sends click_game_level.
     */
    protected void onClickStageFunc(String gameLevelId, String gameLevelName, String accountId, String roleId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("account_id", accountId);
        map.put("role_id", roleId);
        map.put("sub_channel_id", mChannelId);
        map.put("game_level_id", gameLevelId);
        map.put("game_level_name", gameLevelName);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("click_game_level", map);
    }

    /**
     * 关卡完成
     *
     * @param gameLevelId     (非必填)
     * @param gameLevelName   (非必填)
     * @param accountId       (必填)
     * @param roleId(必填)
     */
    public static void onStageFinsh( String gameLevelId, String gameLevelName, String accountId, String roleId) {
        mUsageStatsAssist.onStageFinshFunc(gameLevelId, gameLevelName, accountId, roleId);
    }

    /**
     * Matches the GAME_LEVEL_FINISHED case of onClickEvent and sends game_level_finished.
     */
    protected void onStageFinshFunc(String gameLevelId, String gameLevelName, String accountId, String roleId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("account_id", accountId);
        map.put("role_id", roleId);
        map.put("sub_channel_id", mChannelId);
        map.put("game_level_id", gameLevelId);
        map.put("game_level_name", gameLevelName);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("game_level_finished", map);
    }


    /**
     * 页面中所有的页面点击时间都可以统一以这种格式进行统计
     * @param accountId(必填)
     * @param busiExtend(非必填)
     * @param gameId(必填)
     * @param eventType(必填)
     * @param roleId(必填)
     */
    public static void onNormalClick( String accountId,String busiExtend,String gameId
            ,EventType eventType,String roleId) {
        mUsageStatsAssist.onNormalClickFunc(accountId, busiExtend, gameId, eventType,roleId);
    }
    protected void onNormalClickFunc(String accountId,String busiExtend,String gameId
            ,EventType eventType,String roleId) {
        // The session id is derived from account, busiExtend and the current millisecond, as in
        // the other session-style methods.
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> params = new HashMap<>();
        params.put("game_id", mPolyAppId);
        params.put("account_id", accountId);
        params.put("", busiExtend);
        params.put("role_id", roleId);
        params.put("", sessionID);
        // Attributes are set before the event key is computed. A null eventType therefore throws
        // NullPointerException only after the attributes have already been pushed.
        sUsageStatsProxy.setAttributes(params);
        Logs.m("Stat", params);
        // The event key comes from the enum: name() lowercased, so ENTER_SCENE is sent as
        // enter_scene. gameId is the second argument, and a string literal takes the place of a
        // parameter map.
        sUsageStatsProxy.onEvent(eventType.name().toLowerCase(), gameId, "");
    }

    /**
     * 页面中所有的页面点击时间都可以统一以这种格式进行统计
     * @param accountId
     * @param busiExtend
     * @param gameId
     * @param pageName
     * @param eventType
     */
    @Deprecated
    public static void onNormalClick( String accountId,String busiExtend,String gameId
            ,String pageName,EventType eventType) {
        // The deprecated form reports the caller's gameId as game_id, sets no role_id, and passes
        // pageName as onEvent's second argument.
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("account_id", accountId);
        params.put("", busiExtend);
        params.put("", sessionID);
        sUsageStatsProxy.setAttributes(params);
        Logs.m("Stat", params);
        sUsageStatsProxy.onEvent(eventType.name().toLowerCase(), pageName, "");
    }


    /**
     * 技能升级点击
     *
     * @param before(非必填)
     * @param after(非必填)
     * @param accountId(必填)
     * @param roleId(必填)
     */
    public static void onSkillUpdateClick( String before, String after, String accountId, String roleId) {
        mUsageStatsAssist.onSkillUpdateClickFunc(before, after, accountId, roleId);
    }

    /**
     * The skill levels are sent under the same update_level_before and update_level_after keys,
     * with the same click_update event, as the CLICK_UPDATE case of onClickEvent.
     */
    protected void onSkillUpdateClickFunc(String before, String after, String accountId, String roleId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("account_id", accountId);
        map.put("role_id", roleId);
        map.put("sub_channel_id", mChannelId);
        map.put("update_level_before", before);
        map.put("update_level_after", after);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("click_update", map);
    }

    /**
     * 礼包点击
     *
     * @param giftId(非必填)
     * @param giftName(非必填)
     * @param accountId(必填)
     * @param roleId(必填)
     */
    public static void onGiftClick( String giftId, String giftName, String accountId, String roleId) {
        mUsageStatsAssist.onGiftClickFunc(giftId, giftName, accountId, roleId);
    }

    /**
     * Matches the CLICK_GIFT case of onClickEvent, with gift_id and gift_name as explicit
     * arguments.
     */
    protected void onGiftClickFunc(String giftId, String giftName, String accountId, String roleId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", mPolyAppId);
        map.put("account_id", accountId);
        map.put("role_id", roleId);
        map.put("sub_channel_id", mChannelId);
        map.put("gift_id", giftId);
        map.put("gift_name", giftName);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("click_gift", map);
    }



    /**
     * 领取奖励
     *
     * @param rewardId(非必填)
     * @param sourceType(非必填）
     * @param accountId(必填)
     * @param busiExtend(非必填)
     * @param gameId(必填)
     * @param roleId(必填）
     * @param busiExtend2(非必填)
     */
    public static void onRewardClick( String rewardId, String sourceType, String accountId,
                                      String busiExtend, String gameId, String roleId, String busiExtend2) {
        mUsageStatsAssist.onRewardClickFunc(rewardId, sourceType, accountId, busiExtend, gameId, roleId, busiExtend2);
    }

    protected void onRewardClickFunc(String rewardId, String sourceType,
                                     String accountId, String busiExtend, String gameId,
                                     String roleId, String busiExtend2) {
        // Follows the attribute-then-event pattern. rewardId and sourceType go in the event map,
        // under reward_id and reword_source, and gameId is the second argument. busiExtend2 is not
        // put into either map.
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("game_id", mPolyAppId);
        attributes.put("account_id", accountId);
        attributes.put("", busiExtend);
        attributes.put("role_id", roleId);
        attributes.put("", sessionID);
        sUsageStatsProxy.setAttributes(attributes);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("reward_id", rewardId);
        eventParams.put("reword_source", sourceType);
        Logs.m("Stat", attributes);
        sUsageStatsProxy.onEvent("click_reward", gameId, eventParams);
    }

    /**
     * 点击引导
     *
     * @param guideValue(非必填)
     * @param guideId(非必填)
     * @param accountId(必填)
     * @param busiExtend(非必填)
     * @param gameId(必填)
     */
    public static void onClickGuide( String guideValue, String guideId, String accountId, String busiExtend,
                                     String gameId) {
        mUsageStatsAssist.onClickGuideFunc(guideValue, guideId, accountId, busiExtend, gameId);
    }

    protected void onClickGuideFunc(String guideValue, String guideId, String accountId, String busiExtend,
                                    String gameId) {
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("game_id", mPolyAppId);
        attributes.put("account_id", accountId);
        attributes.put("", busiExtend);
        // guideValue is stored under the role_id attribute key. guideId travels separately in the
        // event map.
        attributes.put("role_id", guideValue);
        attributes.put("", sessionID);
        sUsageStatsProxy.setAttributes(attributes);
        Map<String, String> value = new HashMap<>();
        value.put("guide_id", guideId);
        Logs.m("Stat", attributes);
        // gameId is passed as the second argument, and guide_id as the only event parameter.
        sUsageStatsProxy.onEvent("click_guide", gameId, value);
    }

    /**
     * 结束引导
     *
     * @param guideValue(非必填)
     * @param accountId(必填)
     * @param busiExtend(非必填)
     * @param gameId(必填)
     */
    public static void onGuideFinish( String guideValue, String accountId, String busiExtend, String gameId) {
        mUsageStatsAssist.onGuideFinishFunc(guideValue, accountId, busiExtend, gameId);
    }

    protected void onGuideFinishFunc(String guideValue, String accountId, String busiExtend, String gameId) {
        // Same attributes as onClickGuideFunc, with guideValue under role_id. The event
        // guide_finished carries a string literal instead of a map.
        String sessionID = UUID.nameUUIDFromBytes((accountId + "-" + busiExtend + "-" + System.currentTimeMillis()).getBytes()).toString();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("game_id", mPolyAppId);
        attributes.put("account_id", accountId);
        attributes.put("", busiExtend);
        attributes.put("role_id", guideValue);
        attributes.put("", sessionID);
        sUsageStatsProxy.setAttributes(attributes);
        Logs.m("Stat", attributes);
        sUsageStatsProxy.onEvent("guide_finished", gameId, "");
    }

    /**
     * 渠道登录成功
     *
     * @param gameId(非必填)
     */
    public static void onChannelLoginSucc(String gameId) {
        mUsageStatsAssist.onChannelLoginSuccFunc(gameId);

    }

    protected void onChannelLoginSuccFunc(String gameId) {
        Map<String, String> map = new HashMap<>();
        // game_id is the caller's gameId, which may be null, because this event is sent with only
        // the game and sub-channel ids.
        map.put("game_id", gameId);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("channel_login_success", map);
    }

    /**
     * 渠道登录失败
     * @param gameId
     */
    @Deprecated
    public static void onChannelLoginFail(String gameId) {
        mUsageStatsAssist.onChannelLoginFailFunc(gameId);
    }

    /**
     * Both channel login failure forms share the event key channel_login_error. The deprecated
     * one-argument form simply sends no msg entry.
     */
    protected void onChannelLoginFailFunc(String gameId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("channel_login_error", map);
    }

    /**
     * 渠道登录失败
     * @param gameId
     */
    public static void onChannelLoginFail(String gameId, String code) {
        mUsageStatsAssist.onChannelLoginFailFunc(gameId, code);
    }

    protected void onChannelLoginFailFunc(String gameId, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        // The failure code is reported under msg, the same key onPolyLoginErrorFunc uses for its
        // error text.
        map.put("msg", code);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("channel_login_error", map);
    }

    /**
     * 点击登录
     *
     * @param gameId(非必填)
     */
    public static void onClickLogin(String gameId) {
        mUsageStatsAssist.onClickLoginFunc(gameId);
    }

    /**
     * Marks the start of a login attempt as login_start, with only the game and sub-channel ids.
     */
    protected void onClickLoginFunc(String gameId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("login_start", map);
    }

    /**
     * 登录取消
     *
     * @param gameId
     */
    public static void onLoginCancel(String gameId) {
        //点击取消登录
        mUsageStatsAssist.onLoginCancelFunc(gameId);

    }

    /**
     * A cancelled login is reported as login_invalid and carries the same two fields as
     * login_start.
     */
    protected void onLoginCancelFunc(String gameId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("login_invalid", map);
    }


    /**
     * 聚合登录失败
     *
     * @param gameId
     */
    public static void onPolyLoginError(String gameId, String errorMsg) {
        mUsageStatsAssist.onPolyLoginErrorFunc(gameId, errorMsg);

    }

    /**
     * Reports a poly login failure as jh_login_error, with errorMsg under msg.
     */
    protected void onPolyLoginErrorFunc(String gameId, String errorMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("sub_channel_id", mChannelId);
        map.put("msg", errorMsg);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("jh_login_error", map);
    }
    /**
     * 支付start
     *
     * @param gameId
     * @param roleId
     * @param accountId

     */
    public static void onPayStart(String gameId, String roleId, String accountId) {
        //点击支付
        mUsageStatsAssist.onPayStartFunc( gameId, roleId, accountId);
    }

    /**
     * game_id is the caller's gameId. Account and role are included so that pay_start can be
     * matched with later payment events.
     */
    protected void onPayStartFunc(String gameId, String roleId, String accountId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("role_id", roleId);
        map.put("account_id", accountId);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("pay_start", map);
    }

    /**
     * 进入场景
     *
     * @param gameId
     * @param roleId
     * @param orderId
     * @param sceneId
     * @param sceneName
     */
    public static void onEnterScene( String gameId, String roleId, String orderId, String sceneId,
                                        String sceneName) {
        mUsageStatsAssist.onEnterSceneFunc( gameId, roleId, orderId, sceneId, sceneName);
    }

    /**
     * orderId is reported under order_id next to the scene fields, and the caller's gameId is used
     * as game_id. No account id is sent.
     */
    protected void onEnterSceneFunc(String gameId, String roleId, String orderId,
                                           String sceneId, String sceneName) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("role_id", roleId);
        map.put("order_id", orderId);
        map.put("scene_id", sceneId);
        map.put("scene_name", sceneName);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("enter_scene", map);
    }

    /**
     * 离开场景
     *
     * @param gameId
     * @param roleId
     * @param orderId
     * @param sceneId
     * @param sceneName
     */
    public static void onExitScene( String gameId, String roleId, String orderId, String sceneId,
                                       String sceneName) {
        mUsageStatsAssist.onExitSceneFunc( gameId, roleId, orderId, sceneId, sceneName);
    }

    /**
     * Carries the same fields as onEnterSceneFunc under the key exit_scene, so enter and exit
     * records can be paired by scene_id.
     */
    protected void onExitSceneFunc(String gameId, String roleId, String orderId,
                                          String sceneId, String sceneName) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("role_id", roleId);
        map.put("order_id", orderId);
        map.put("scene_id", sceneId);
        map.put("scene_name", sceneName);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("exit_scene", map);
    }
    /**
     * 支付取消
     *
     * @param gameId
     * @param roleId
     * @param orderId
     */
    public static void onPayCancel(String gameId, String roleId, String orderId) {
        mUsageStatsAssist.onPayCancelFunc( gameId, roleId, orderId);
    }

    /**
     * A cancelled payment is sent as pay_invalid, with the caller's gameId, roleId and orderId.
     */
    protected void onPayCancelFunc(String gameId, String roleId, String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("role_id", roleId);
        map.put("order_id", orderId);
        map.put("sub_channel_id", mChannelId);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("pay_invalid", map);
    }
    /**
     * 点击兑换码
     *
     * @param gameId
     * @param roleId
     * @param orderId
     * @param code
     */
    public static void onClickAwardcode(String gameId, String roleId, String orderId, String code) {
        mUsageStatsAssist.onClickAwardcodeFunc( gameId, roleId, orderId, code);
    }

    /**
     * Sends the same click_awardcode key as the CLICK_AWARDCODE case of onClickEvent. It adds
     * order_id and uses the caller's gameId instead of the poly app id.
     */
    protected void onClickAwardcodeFunc(String gameId, String roleId, String orderId, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("sub_channel_id", mChannelId);
        map.put("game_id", gameId);
        map.put("role_id", roleId);
        map.put("order_id", orderId);
        map.put("code", code);
        Logs.m("Stat", map);
        mUsageStatsAssist.onEvent("click_awardcode", map);
    }



}
