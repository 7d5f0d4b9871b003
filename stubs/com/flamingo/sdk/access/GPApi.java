/*
 * Stand-in for the guopan channel SDK (com.flamingo.sdk.access), a sign-in and billing service
 * that cannot be had here. Only the members that MzPolySdkGuopanImpl calls, plus what a channel
 * user does in the channel's own UI (switchAccount).
 * The channel user is one account held in memory: login signs it in with a new token. Payment
 * never takes money: buy answers -1 when nobody is signed in and 2 (unpaid: balance too low)
 * otherwise.
 * Answers come on the main thread, as the channel's UI gives them.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class GPApi {
    private static final String TAG = "GPApi";

    private boolean mLogOpen;
    private IGPSDKInnerEventObserver mEventObserver;
    private String mUin = "100001";
    private String mAccountName = "gp_player";
    private String mToken;

    public void setLogOpen(boolean open) {
        mLogOpen = open;
    }

    public void onCreate(Activity activity) {
        log("onCreate " + activity);
    }

    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        mEventObserver = observer;
    }

    public void initSdk(Activity activity, String appId, String appKey, final IGPSDKInitObsv obsv) {
        final GPSDKInitResult result = new GPSDKInitResult();
        // 2: configuration error
        result.mInitErrCode = isEmpty(appId) || isEmpty(appKey) ? 2 : 0;
        log("initSdk " + appId + " -> " + result.mInitErrCode);
        answer(new Runnable() {
            @Override public void run() {
                obsv.onInitFinish(result);
            }
        });
    }

    public void login(Application application, final IGPUserObsv obsv) {
        signIn();
        final GPUserResult result = new GPUserResult();
        result.mErrCode = 0;
        answer(new Runnable() {
            @Override public void run() {
                obsv.onFinish(result);
            }
        });
    }

    /** What a user does in the channel's account UI: signs in as another account. */
    public void switchAccount(String uin, String accountName) {
        mUin = uin;
        mAccountName = accountName;
        signIn();
        final IGPSDKInnerEventObserver observer = mEventObserver;
        if (observer != null) {
            answer(new Runnable() {
                @Override public void run() {
                    observer.onSdkSwitchAccount();
                }
            });
        }
    }

    public void logout() {
        log("logout " + mUin);
        mToken = null;
        final IGPSDKInnerEventObserver observer = mEventObserver;
        if (observer != null) {
            answer(new Runnable() {
                @Override public void run() {
                    observer.onSdkLogout();
                }
            });
        }
    }

    public String getLoginToken() {
        return mToken;
    }

    public String getLoginUin() {
        return mToken == null ? null : mUin;
    }

    public String getAccountName() {
        return mToken == null ? null : mAccountName;
    }

    public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
        final GPPayResult result = new GPPayResult();
        // -1: not signed in, 2: balance too low
        result.mErrCode = mToken == null ? -1 : 2;
        log("buy " + payment.mSerialNumber + " " + payment.mItemPrice + " -> " + result.mErrCode);
        answer(new Runnable() {
            @Override public void run() {
                obsv.onPayFinish(result);
            }
        });
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo info, final IGPUploadPlayerInfoObsv obsv) {
        final GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = 0;
        answer(new Runnable() {
            @Override public void run() {
                obsv.onUploadFinish(result);
            }
        });
    }

    public void exit(final IGPExitObsv obsv) {
        final GPExitResult result = new GPExitResult();
        // 1: the user confirmed the exit
        result.mResultCode = 1;
        answer(new Runnable() {
            @Override public void run() {
                obsv.onExitFinish(result);
            }
        });
    }

    private void signIn() {
        mToken = UUID.randomUUID().toString();
        log("signed in " + mUin);
    }

    private void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void log(String msg) {
        if (mLogOpen) {
            Log.d(TAG, msg);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
