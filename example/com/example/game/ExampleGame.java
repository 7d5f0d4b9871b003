/*
 * Runs the SDK end to end as a single JUnit test under Robolectric. It starts a local poly server,
 * points the SDK's requests at it through the poly.server property, and binds the statistics
 * service into the test process. It then calls init, login, setGameRoleData, pay, checkUpgrade and
 * destory in that order. After each asynchronous call, await idles the main looper until the
 * callback sets mDone, so the steps never overlap. Init has to finish before getPolySdkInterface
 * is read, and the server is stopped only after the destroy callback arrives.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.polyserver.PolyServer;
import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.flyme.gamepolysdk.dataitem.BuyInfo;
import com.meizu.flyme.gamepolysdk.dataitem.GameRole;
import com.meizu.flyme.gamepolysdk.dataitem.PolyUserInfo;
import com.meizu.statsapp.v3.USPMultiProcessService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The example game: what a game does with the SDK, from start to exit, with Robolectric as the
 * Android host. Run it with `mvn -q -Pexample test`; each callback is printed as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * The only state await and done share. It is volatile so await's loop sees a write made by
     * whatever thread runs a callback.
     */
    private volatile boolean mDone;

    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    /** Lets the main looper run until the last call's callback has come. */
    private void await() throws InterruptedException {
        // The loop gives at most 3000 rounds of 10 ms, about 30 s. Each round idles the main
        // looper first, so callbacks posted to it can run.
        for (int i = 0; i < 3000 && !mDone; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (!mDone) {
            print("no callback within 30 s");
        }
        // Resetting here makes the next await wait for its own callback. A leftover true would
        // make it return at once.
        mDone = false;
    }

    private void done(String line) {
        print(line);
        mDone = true;
    }

    @Test
    public void play() throws Exception {
        // The poly server on this machine, offering version 2.0 of the game.
        PolyServer server = new PolyServer("game1", "key1", "secret1");
        server.start();
        // The property is set before any SDK call, so every request RequestManager sends to the
        // poly server's address goes to this local server instead.
        System.setProperty("poly.server", server.url());
        server.offerUpdate("2.0", 2, new File("target/resources.ap_"), "2.0", "New levels", false);

        // The system's part: the statistics service is bound in the game's process.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, USPMultiProcessService.class);
        USPMultiProcessService service = Robolectric.buildService(USPMultiProcessService.class, intent).create().get();
        // After this, a bindService for this intent connects to the service built above, inside
        // the test process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        print("channel: " + MzPolySdk.getChannelInfo(activity));
        MzPolySdk.init(activity, "game1", "key1", "secret1", new MzPolySdk.InitCallback() {
            public void onInited() { done("onInited"); }
        });
        // Waiting here matters: the SDK interface is fetched only after onInited.
        await();
        MzPolySdk.PolySdkInterface sdk = MzPolySdk.getPolySdkInterface();

        // Every login outcome calls done, so await returns whichever callback comes.
        sdk.login(activity, new MzPolySdk.LoginCallback() {
            public void onLoginError(int code, String msg) { done("onLoginError " + code + " " + msg); }
            public void onLoginSuccess(PolyUserInfo user) {
                done("onLoginSuccess uid=" + user.polyUid + " name=" + user.userName);
            }
            public void onSwitchAccountSuccess(PolyUserInfo user) { done("onSwitchAccountSuccess " + user.polyUid); }
            public void onLogoutSuccess() { done("onLogoutSuccess"); }
            public void onLogoutError(int code, String msg) { done("onLogoutError " + code); }
        });
        await();

        GameRole role = new GameRole();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        role.setZoneId(3);
        role.setZoneName("Zone 3");
        sdk.setGameRoleData(role, activity, MzPolySdk.Action.CREATE);
        print("setGameRoleData CREATE");

        BuyInfo buyInfo = new BuyInfo();
        // The current time in the order id gives each run a new order.
        buyInfo.orderId = "order-" + System.currentTimeMillis();
        buyInfo.productId = "gem100";
        buyInfo.productName = "100 gems";
        buyInfo.productPerPrice = "6.00";
        buyInfo.totalPrice = "6.00";
        buyInfo.buyCount = 1;
        sdk.pay(activity, buyInfo, new MzPolySdk.PayCallback() {
            public void onPayed(BuyInfo info) { done("onPayed " + info.orderId); }
            public void onError(int code, String msg) { done("pay onError " + code); }
        });
        await();

        sdk.checkUpgrade(activity);
        // checkUpgrade has no callback, so this loop polls for a shown dialog with the same 30 s
        // bound instead of using await.
        for (int i = 0; i < 3000 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null) {
            // The message view may be absent, and then only the title is printed.
            TextView message = dialog.findViewById(android.R.id.message);
            print("upgrade dialog: " + shadowOf(dialog).getTitle() + (message == null ? "" : " / " + message.getText()));
            dialog.dismiss();
        } else {
            print("no upgrade dialog within 30 s");
        }

        // destory is spelled as the SDK declares it.
        MzPolySdk.destory(activity, new MzPolySdk.DestoryCallback() {
            public void onDestory(boolean success) { done("onDestory " + success); }
        });
        await();
        server.stop();
    }
}
