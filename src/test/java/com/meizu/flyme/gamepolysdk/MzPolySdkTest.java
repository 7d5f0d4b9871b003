/*
 * Runs the guopan channel end to end under Robolectric. A local PolyServer is reached through the
 * poly.server system property, and PayingChannel replaces the channel SDK singleton inside
 * GPApiFactory. The plugin service is bound so recorded statistics events can be awaited.
 * Callbacks append strings to a list, and await polls that list while idling the main looper, so
 * both server replies and results posted to the main looper get delivered. Events are counted from
 * the start, so the first one is always "inited".
 */
package com.meizu.flyme.gamepolysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.example.polyserver.PolyServer;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.meizu.flyme.gamepolysdk.dataitem.BuyInfo;
import com.meizu.flyme.gamepolysdk.dataitem.GameRole;
import com.meizu.flyme.gamepolysdk.dataitem.PolyUserInfo;
import com.meizu.flyme.gamepolysdk.guopan.MzPolySdkGuopanImpl$Proxy;
import com.meizu.statsapp.v3.USPMultiProcessServiceTest;
import com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The guopan channel as a game runs it, against the channel SDK and poly server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MzPolySdkTest {

    /**
     * Copy-on-write so callbacks on other threads can append while the test thread reads the size.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final PayingChannel channel = new PayingChannel();
    private PolyServer server;
    private Activity activity;
    private SDKInstanceImpl plugin;

    private final MzPolySdk.LoginCallback login = new MzPolySdk.LoginCallback() {
        public void onLoginError(int code, String msg) { events.add("loginError " + code); }
        public void onLoginSuccess(PolyUserInfo info) { events.add("login " + user(info)); }
        public void onSwitchAccountSuccess(PolyUserInfo info) { events.add("switch " + user(info)); }
        public void onLogoutSuccess() { events.add("logout"); }
        public void onLogoutError(int code, String msg) { events.add("logoutError " + code); }
    };

    private final MzPolySdk.PayCallback pay = new MzPolySdk.PayCallback() {
        public void onPayed(BuyInfo info) { events.add("payed " + info.orderId); }
        public void onError(int code, String msg) { events.add("payError " + code); }
    };

    /** The channel SDK stand-in, paying when the test says so and keeping the last role upload. */
    private static class PayingChannel extends GPApi {
        /**
         * When false, buy falls through to GPApi's own behaviour, which the pay test expects to
         * fail with code 2.
         */
        boolean pays;
        GPSDKPlayerInfo lastPlayerInfo;

        @Override
        public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            // Records the upload before delegating, so the normal observer path still runs.
            lastPlayerInfo = info;
            super.uploadPlayerInfo(info, obsv);
        }

        @Override
        public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
            if (!pays) {
                super.buy(payment, obsv);
                return;
            }
            GPPayResult result = new GPPayResult();
            result.mErrCode = 0;
            // Error code 0 means success. The result is posted to the main looper, so it reaches
            // the callback only when await idles that looper.
            new Handler(Looper.getMainLooper()).post(() -> obsv.onPayFinish(result));
        }
    }

    private static String user(PolyUserInfo info) {
        // The poly token must be 32 lowercase hex characters, the shape of a hex MD5 digest.
        assertTrue(info.polyToken, info.polyToken.matches("[0-9a-f]{32}"));
        return info.userName + " " + info.polyUid;
    }

    @Before
    public void setUp() throws Exception {
        server = new PolyServer("game1", "key1", "secret1");
        server.start();
        System.setProperty("poly.server", server.url());
        // Swaps the factory's static instance, so SDK code asking GPApiFactory for the channel
        // gets this test channel.
        ReflectionHelpers.setStaticField(GPApiFactory.class, "sApi", channel);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Binds the multi-process stats service and blocks until its plugin exists, so awaitEvent
        // can later read recorded events.
        plugin = USPMultiProcessServiceTest.awaitPlugin(USPMultiProcessServiceTest.bind(activity.getApplication()));
    }

    @After
    public void tearDown() {
        System.clearProperty("poly.server");
        server.stop();
    }

    /**
     * Polls for at most 10 s. Each turn idles the main looper and then sleeps 5 ms so background
     * threads can progress. On timeout it fails with the events seen so far.
     */
    private void await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count) {
            if (System.currentTimeMillis() > end) {
                fail("waited for " + count + " events: " + events);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /**
     * Waits for the "inited" event, which is always event 1, before asking for the interface that
     * init set up.
     */
    private MzPolySdk.PolySdkInterface init(String appKey) throws InterruptedException {
        MzPolySdk.init(activity, "game1", appKey, "secret1", () -> events.add("inited"));
        await(1);
        return MzPolySdk.getPolySdkInterface();
    }

    private MzPolySdk.PolySdkInterface loggedIn() throws InterruptedException {
        MzPolySdk.PolySdkInterface sdk = init("key1");
        sdk.login(activity, login);
        await(2);
        // The second event must be a login for the channel account whose poly uid starts with "p",
        // e.g. "login name p12".
        assertTrue(events.toString(), events.get(1).startsWith("login " + channel.getAccountName() + " p"));
        return sdk;
    }

    private static GameRole role(String id) {
        GameRole role = new GameRole();
        role.setRoleId(id);
        role.setRoleName("hero");
        role.setRoleLevel("7");
        role.setRoleClass("mage");
        role.setZoneId(12);
        role.setZoneName("zone 12");
        return role;
    }

    @Test
    public void initLoadsTheChannelThroughItsProxyAndReachesOnInited() throws Exception {
        // init must hand back the channel's proxy class rather than an implementation directly.
        assertTrue(init("key1") instanceof MzPolySdkGuopanImpl$Proxy);
        assertEquals("[inited]", events.toString());
        // Booting reports the game id from init along with sub channel 1001.
        assertEquals("boot_game " + activity.getPackageName() + " {game_id=game1, sub_channel_id=1001}",
                USPMultiProcessServiceTest.awaitEvent(plugin, "boot_game"));
    }

    @Test
    public void loginGivesTheUserThatTheServerVerified() throws Exception {
        loggedIn();
    }

    @Test
    public void loginThatTheServerRefusesGivesTheHttpStatus() throws Exception {
        // The server refuses the wrong app key, and its HTTP status 403 becomes the login error
        // code.
        init("wrong key").login(activity, login);
        await(2);
        assertEquals("[inited, loginError 403]", events.toString());
    }

    @Test
    public void channelSwitchIsVerifiedAgainAndLogoutIsReported() throws Exception {
        MzPolySdk.PolySdkInterface sdk = loggedIn();
        // A switch inside the channel must be verified with the server again and arrive as the
        // third event, with a new poly uid.
        channel.switchAccount("200002", "other");
        await(3);
        assertTrue(events.get(2), events.get(2).startsWith("switch other p"));
        // Keeps the text after the last space, the poly uid, e.g. "login name p12" becomes "p12".
        String previous = events.get(1).replaceAll(".* ", "");
        assertNotEquals(previous, events.get(2).replaceAll(".* ", ""));
        // The account-change event carries the uid of the account that was switched away from.
        assertEquals("acount_change page_login {pre_account_id=" + previous + "}",
                USPMultiProcessServiceTest.awaitEvent(plugin, "acount_change"));
        sdk.logout(activity);
        await(4);
        assertEquals("logout", events.get(3));
    }

    @Test
    public void payCreatesTheOrderThenPaysThroughTheChannel() throws Exception {
        MzPolySdk.PolySdkInterface sdk = loggedIn();
        BuyInfo buyInfo = new BuyInfo();
        buyInfo.orderId = "cp-1";
        buyInfo.productId = "gem";
        buyInfo.productName = "gems";
        buyInfo.productPerPrice = "6.00";
        buyInfo.totalPrice = "6.00";
        buyInfo.buyCount = 1;
        // The first pay succeeds through the posted result. Then pays is reset, so the second pay,
        // with a new order id, goes through GPApi's own buy.
        channel.pays = true;
        sdk.pay(activity, buyInfo, pay);
        await(3);
        channel.pays = false;
        buyInfo.orderId = "cp-2";
        sdk.pay(activity, buyInfo, pay);
        await(4);
        // 2: the channel's code for a balance too low
        assertEquals("[payed cp-1, payError 2]", events.subList(2, 4).toString());
    }

    @Test
    public void repliesThatAreNotASuccessReachTheErrorCallbacks() throws Exception {
        MzPolySdk.PolySdkInterface sdk = loggedIn();
        String[] reply = {"not json"};
        // A second server on loopback with an ephemeral port. It answers every path with status
        // 200 and whatever reply[0] holds at that moment.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // Only later requests go here: login to the real server has already happened.
        System.setProperty("poly.server", "http://127.0.0.1:" + other.getAddress().getPort());
        try {
            BuyInfo buyInfo = new BuyInfo();
            buyInfo.orderId = "cp-1";
            buyInfo.productName = "gems";
            buyInfo.totalPrice = "6.00";
            sdk.pay(activity, buyInfo, pay);
            await(3);
            sdk.login(activity, login);
            await(4);
            reply[0] = "{\"code\":401,\"message\":\"token expired\"}";
            sdk.login(activity, login);
            await(5);
        } finally {
            // In finally with no delay, so a failed await does not leave the server running.
            other.stop(0);
        }
        // A body that is not JSON fails pay with 4003 and login with 4002. A JSON reply with code
        // 401 passes that code on to onLoginError.
        assertEquals("[payError 4003, loginError 4002, loginError 401]", events.subList(2, 5).toString());
    }

    @Test
    public void roleActionsUploadTheirTypes() throws Exception {
        MzPolySdk.PolySdkInterface sdk = loggedIn();
        StringBuilder types = new StringBuilder();
        // Expected types are CREATE 102, LOGIN 100 and UPGRADE 101. The server id is the zone id,
        // 12.
        for (MzPolySdk.Action action : new MzPolySdk.Action[]{MzPolySdk.Action.CREATE, MzPolySdk.Action.LOGIN, MzPolySdk.Action.UPGRADE}) {
            sdk.setGameRoleData(role("r-" + action), activity, action);
            // Read straight after the call, so the upload must happen synchronously within
            // setGameRoleData.
            GPSDKPlayerInfo info = channel.lastPlayerInfo;
            types.append(info.mType).append(' ').append(info.mPlayerId).append(' ').append(info.mServerId).append(';');
        }
        assertEquals("102 r-CREATE 12;100 r-LOGIN 12;101 r-UPGRADE 12;", types.toString());
    }

    @Test
    public void destoryUploadsTheLastRoleAndReportsSuccess() throws Exception {
        MzPolySdk.PolySdkInterface sdk = loggedIn();
        GPSDKPlayerInfo before = channel.lastPlayerInfo;
        // The form without an action uploads nothing, as assertSame shows. It only keeps the role.
        sdk.setGameRoleData(role("r-exit"), activity);
        assertSame(before, channel.lastPlayerInfo);
        // destory uploads the kept role with type 101 and then reports success.
        MzPolySdk.destory(activity, success -> events.add("destory " + success));
        await(3);
        GPSDKPlayerInfo info = channel.lastPlayerInfo;
        assertNotSame(before, info);
        assertEquals("101 r-exit hero 7", info.mType + " " + info.mPlayerId + " " + info.mPlayerNickName + " " + info.mGameLevel);
        assertEquals("destory true", events.get(2));
    }
}
