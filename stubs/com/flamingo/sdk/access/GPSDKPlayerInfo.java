/*
 * Stand-in for the guopan channel SDK (com.flamingo.sdk.access), a sign-in and billing service
 * that cannot be had here. Only the members that MzPolySdkGuopanImpl calls.
 */
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public String mGameLevel;
    public int mType;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mBalance;
    public String mGameVipLevel;
    public String mPartyName;
}
