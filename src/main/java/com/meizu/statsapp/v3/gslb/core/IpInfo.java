/*
 * Tracks the health of one IP of a domain with counters updated from classified request results.
 * Repeated weak successes or errors since the last full success make it unavailable.
 * checkAvailable, called during IP selection, counts how often an unavailable IP was passed over
 * and may restore it when the configured retry strategy allows. toJson and fromJson round-trip
 * every counter, so the state survives in the cache.
 */
package com.meizu.statsapp.v3.gslb.core;

import com.meizu.gslb.GslbConfig;
import com.meizu.gslb.ResultClassifier;
import com.meizu.gslb.RetryStrategy;
import com.stone.myapplication.interfaces.GslbLogger;

import org.json.JSONObject;

class IpInfo {
    private String domain;
    private String ip;

    /**
     * The current counters count results since the last SUCCESS, which resets them; history
     * counters only grow.
     */
    private int currentSuccessWeakCount;
    private int currentErrorCount;
    private int currentErrorWeakCount;
    private int historySuccessCount;
    private int historyErrorCount;
    private int historySuccessWeakCount;
    private int historyErrorWeakCount;
    /**
     * Number of checkAvailable calls that found the IP unavailable; reset by SUCCESS.
     */
    private int notAvailableCount;
    private boolean available = true;

    private IpInfo() {
    }

    IpInfo(String domain, String ip) {
        this.domain = domain;
        // Trimmed so surrounding whitespace in server or cached data does not become part of the
        // address.
        this.ip = ip == null ? null : ip.trim();
    }

    String getIp() {
        return ip;
    }

    /**
     * Each call on an unavailable IP raises notAvailableCount before asking the retry policy, so
     * the first such check passes a count of 1.
     */
    boolean checkAvailable() {
        if (!available) {
            notAvailableCount++;
            GslbLogger.warn("ip not available:" + notAvailableCount + "," + ip);
            retryIfAllowed();
        }
        return available;
    }

    private void retryIfAllowed() {
        if (notAvailableCount > 0) {
            // With no retry policy configured, the IP stays unavailable until a SUCCESS arrives
            // through handleResult.
            RetryStrategy retryPolicy = GslbConfig.getInstance().getRetryPolicy();
            if (retryPolicy != null) {
                if (retryPolicy.shouldRetry(domain, ip, notAvailableCount)) {
                    GslbLogger.warn("allow retry while not available count:" + notAvailableCount + "," + ip);
                    available = true;
                }
            }
        }
    }

    /**
     * Synchronized so concurrent reports for the same IP do not lose counter updates.
     */
    synchronized void handleResult(ResultClassifier.ResultType result) {
        GslbLogger.info("before handleResponseResult: " + toString());
        switch (result) {
            case SUCCESS:
                historySuccessCount++;
                currentErrorCount = 0;
                currentErrorWeakCount = 0;
                currentSuccessWeakCount = 0;
                notAvailableCount = 0;
                available = true;
                break;
            // Weak successes are not reset by errors, nor errors by weak successes; only SUCCESS
            // clears the current counters.
            case SUCCESS_WEAK:
                currentSuccessWeakCount++;
                historySuccessWeakCount++;

                if (available) {
                    if (currentSuccessWeakCount >= 6) {
                        // The sixth weak success since the last SUCCESS marks the IP unavailable.
                        available = false;
                    }
                }
                break;
            case ERROR:
                currentErrorCount++;
                historyErrorCount++;

                if (available) {
                    // For example, ERROR, SUCCESS_WEAK, ERROR leaves currentErrorCount at 2, so
                    // the IP becomes unavailable even with a weak success in between.
                    if (currentErrorCount >= 2) {
                        available = false;
                    }
                }
                break;
            case ERROR_WEAK:
                currentErrorWeakCount++;
                historyErrorWeakCount++;

                if (available) {
                    // The fourth weak error since the last SUCCESS marks the IP unavailable.
                    if (currentErrorWeakCount >= 4) {
                        available = false;
                    }
                }
                break;
        }
        GslbLogger.info("after handleResponseResult: " + toString());
    }

    @Override
    public String toString() {
        return "IpInfo{" +
                "mDomain='" + domain + '\'' +
                ", mIp='" + ip + '\'' +
                ", mCurrentSuccessWeakCount=" + currentSuccessWeakCount +
                ", mCurrentErrorCount=" + currentErrorCount +
                ", mCurrentErrorWeakCount=" + currentErrorWeakCount +
                ", mHistorySuccessCount=" + historySuccessCount +
                ", mHistoryErrorCount=" + historyErrorCount +
                ", mHistorySuccessWeakCount=" + historySuccessWeakCount +
                ", mHistoryErrorWeakCount=" + historyErrorWeakCount +
                ", mNotAvailableCount=" + notAvailableCount +
                ", mAvailable=" + available +
                '}';
    }

    /**
     * Returns null for a null object or one lacking domain or ip. A missing "available" field
     * reads as false and missing counters read as 0.
     */
    static IpInfo fromJson(JSONObject json) {
        IpInfo ipInfo = null;

        if (json != null) {
            try {
                String domain = json.getString("domain");
                String ip = json.getString("ip");
                ipInfo = new IpInfo(domain, ip);

                ipInfo.available = json.optBoolean("available");
                ipInfo.currentSuccessWeakCount = json.optInt("current_success_weak_count");
                ipInfo.currentErrorCount = json.optInt("current_error_count");
                ipInfo.currentErrorWeakCount = json.optInt("current_error_weak_count");
                ipInfo.historySuccessCount = json.optInt("history_success_count");
                ipInfo.historyErrorCount = json.optInt("history_error_count");
                ipInfo.historySuccessWeakCount = json.optInt("history_success_weak_count");
                ipInfo.historyErrorWeakCount = json.optInt("history_error_weak_count");
                ipInfo.notAvailableCount = json.optInt("not_available_count");
            } catch (Exception e) {
                ipInfo = null;
            }
        }

        return ipInfo;
    }

    /**
     * Field names match those read by fromJson; returns null if any put fails.
     */
    JSONObject toJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();
            json.put("domain", domain);
            json.put("ip", ip);
            json.put("available", available);
            json.put("current_success_weak_count", currentSuccessWeakCount);
            json.put("current_error_count", currentErrorCount);
            json.put("current_error_weak_count", currentErrorWeakCount);
            json.put("history_success_count", historySuccessCount);
            json.put("history_error_count", historyErrorCount);
            json.put("history_success_weak_count", historySuccessWeakCount);
            json.put("history_error_weak_count", historyErrorWeakCount);
            json.put("not_available_count", notAvailableCount);
        } catch (Exception e) {
            json = null;
        }

        return json;
    }
}
