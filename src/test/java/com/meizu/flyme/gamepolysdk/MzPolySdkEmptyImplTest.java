/*
 * Drives MzPolySdkEmptyImpl on a Robolectric activity. init and destroy must call back at once.
 * login and pay each show a dialog, and the button pressed decides which callback runs. Callbacks
 * append strings to one list, so each test checks the full callback order with a single
 * comparison.
 */
package com.meizu.flyme.gamepolysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meizu.flyme.gamepolysdk.dataitem.BuyInfo;
import com.meizu.flyme.gamepolysdk.dataitem.PolyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MzPolySdkEmptyImplTest {

    /**
     * Shared by every callback, and read after the dialogs so it records the order of all
     * outcomes.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final MzPolySdkEmptyImpl sdk = new MzPolySdkEmptyImpl();

    private final MzPolySdk.LoginCallback login = new MzPolySdk.LoginCallback() {
        public void onLoginError(int code, String msg) { events.add("loginError " + code); }
        public void onLoginSuccess(PolyUserInfo info) { events.add("login " + info.polyUid); }
        public void onSwitchAccountSuccess(PolyUserInfo info) { events.add("switch"); }
        public void onLogoutSuccess() { events.add("logout"); }
        public void onLogoutError(int code, String msg) { events.add("logoutError"); }
    };

    /**
     * Takes the most recent dialog, so it must run right after the call that showed it. Idling the
     * main looper runs anything the click posted before the next assertion.
     */
    private void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initAndDestroyCompleteAtOnce() {
        sdk.innerInit(activity, () -> events.add("inited"));
        sdk.innerDestory(activity, success -> events.add("destroyed " + success));
        // Both callbacks ran synchronously, before this line, and destroy reported success as
        // true.
        assertEquals("[inited, destroyed true]", events.toString());
    }

    @Test
    public void loginDialogDecidesTheOutcomeAndLogoutClearsTheUser() {
        sdk.login(activity, login);
        // Negative cancels the login, which reports error -2. The positive press that follows logs
        // in user 007.
        press(DialogInterface.BUTTON_NEGATIVE);
        sdk.login(activity, login);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("007", sdk.mPolyUserInfo.polyUid);
        // Logout must clear mPolyUserInfo as well as call onLogoutSuccess.
        sdk.logout(activity);
        assertNull(sdk.mPolyUserInfo);
        assertEquals("[loginError -2, login 007, logout]", events.toString());
    }

    @Test
    public void payDialogDecidesTheOutcome() {
        final BuyInfo buyInfo = new BuyInfo();
        MzPolySdk.PayCallback pay = new MzPolySdk.PayCallback() {
            public void onPayed(BuyInfo info) {
                // The pay callback gets back the very BuyInfo instance passed to pay.
                assertSame(buyInfo, info);
                events.add("payed");
            }
            public void onError(int code, String msg) { events.add("payError " + code); }
        };
        sdk.pay(activity, buyInfo, pay);
        // Neutral reports pay error -3, and positive then reports the payment as made.
        press(DialogInterface.BUTTON_NEUTRAL);
        sdk.pay(activity, buyInfo, pay);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[payError -3, payed]", events.toString());
    }
}
