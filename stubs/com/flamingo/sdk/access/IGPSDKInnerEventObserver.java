/*
 * Stand-in for the guopan channel SDK (com.flamingo.sdk.access), a sign-in and billing service
 * that cannot be had here. Only the members that MzPolySdkGuopanImpl calls.
 */
package com.flamingo.sdk.access;

/** Events that the channel raises by itself, from its own UI. */
public interface IGPSDKInnerEventObserver {
    void onSdkLogout();

    void onSdkSwitchAccount();
}
