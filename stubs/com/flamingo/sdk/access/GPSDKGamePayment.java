/*
 * Stand-in for the guopan channel SDK (com.flamingo.sdk.access), a sign-in and billing service
 * that cannot be had here. Only the members that MzPolySdkGuopanImpl calls.
 */
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public int mItemCount;
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public float mItemOrigPrice;
    public String mReserved;
}
