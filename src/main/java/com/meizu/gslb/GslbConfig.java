/*
 * Holds process-wide library settings in one lazily created instance: the response codes counted
 * as success, a cache timeout and a retry strategy.
 */
package com.meizu.gslb;

import java.util.ArrayList;
import java.util.List;

public class GslbConfig {

    /**
     * instance
     */
    private static volatile GslbConfig instance;

    /**
     * the codes that represent success
     */
    private List<Integer> successCodes = new ArrayList<>();

    /**
     * Milliseconds; 300000 is five minutes.
     */
    private long cacheTimeout = 300000L;

    private RetryStrategy retryPolicy = new DefaultRetryStrategy();

    private GslbConfig() {
        successCodes.add(200);
        successCodes.add(304);
    }

    public static GslbConfig getInstance() {
        if (instance == null) {
            synchronized (GslbConfig.class) {
                if (instance == null) {
                    instance = new GslbConfig();
                }
            }
        }
        return instance;
    }

    List<Integer> getSuccessCodes() {
        return successCodes;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public RetryStrategy getRetryPolicy() {
        return retryPolicy;
    }
}
