/*
 * Stand-in for the guopan channel SDK (com.flamingo.sdk.access), a sign-in and billing service
 * that cannot be had here. Only the members that MzPolySdkGuopanImpl calls.
 */
package com.flamingo.sdk.access;

public class GPApiFactory {
    private static GPApi sApi = new GPApi();

    public static GPApi getGPApi() {
        return sApi;
    }
}
