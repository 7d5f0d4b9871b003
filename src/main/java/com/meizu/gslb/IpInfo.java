/*
 * Tracks the health of one IP address for one domain and decides whether it is currently usable.
 * handleResponseResult folds each classified request result into consecutive and lifetime counters
 * and clears the available flag once a consecutive run reaches its threshold; a strong success
 * resets every run and restores availability. checkAvailability is the read side: each call made
 * while the address is unavailable counts a miss and asks the configured RetryStrategy whether to
 * let it be tried again. toJson and fromJson carry the whole state through a JSONObject.
 */
package com.meizu.gslb;

import org.json.JSONObject;

/**
 * domain对应的每一条ip结果
 */
class IpInfo {
    private String domain;
    private String ip;
    private int currentSuccessWeakCount; // 当前连续弱成功的次数，遇到强成功会重置
    private int currentErrorCount; // 当前连续强失败的次数，遇到强成功会重置
    private int currentErrorWeakCount; // 当前连续弱失败的次数，遇到强成功会重置

    private int historySuccessCount; // 历史强成功次数
    private int historyErrorCount; // 历史强失败次数

    private int historySuccessWeakCount; // 历史弱成功次数
    private int historyErrorWeakCount; // 历史弱失败次数

    private int notAvailableCount; // ip不可用的次数,强成功时清零

    /**
     * True for a new address; fromJson sets it from the stored value and defaults to false when
     * the key is absent.
     */
    private boolean available = true; // 当前ip是否可用
    private IpInfo(){}

    IpInfo(String domain, String ip) {
        this.domain = domain;
        // The address is stored trimmed; a null ip stays null.
        this.ip = ip == null ? null : ip.trim();
    }

    String getIp() {
        return ip;
    }

    /**
     * Has a side effect: each call made while unavailable increments notAvailableCount and may set
     * available back to true, so the returned value already reflects this call's retry decision.
     * For example, with a strategy that allows a retry at the third miss, the third call returns
     * true.
     */
    boolean checkAvailability() {
        if (!available) {
            ++notAvailableCount;
            GslbLog.warn("ip not available:" + notAvailableCount + "," + ip);
            tryRetry();
        }
        return available;
    }

    private void tryRetry() {
        // When called from checkAvailability the count is already positive. Without a configured
        // policy, the address stays unavailable until a strong success.
        if (notAvailableCount > 0) {
            GslbConfig config = GslbConfig.getInstance();
            RetryStrategy policy = config.getRetryPolicy();
            if (policy != null && policy.shouldRetry(domain, ip, notAvailableCount)) {
                GslbLog.warn("allow retry while not available count:" + notAvailableCount + "," + ip);
                available = true;
            }
        }
    }

    /**
     * handleResponseResult 结果处理
     * @param type 当前请求结果分类
     */
    synchronized void handleResponseResult(ResultClassifier.ResultType type) {
        GslbLog.info("before handleResponseResult: " + toString());
        // An address is dropped after 6 weak successes, 2 errors or 4 weak errors in a row. Only
        // SUCCESS clears the runs, so runs of different kinds build up independently. For example,
        // ERROR, ERROR_WEAK, ERROR marks the address unavailable at the second ERROR.
        switch (type) {
            case SUCCESS:
                // 历史强成功次数增加
                ++historySuccessCount;
                // 连续强失败次数清零，连续弱失败次数清零，连续弱成功次数清零
                currentErrorCount = 0;
                currentErrorWeakCount = 0;
                currentSuccessWeakCount = 0;
                // 不可用清零,置为可用
                notAvailableCount = 0;
                available = true;
                break;
            case SUCCESS_WEAK:
                // 连续弱成功次数增加
                ++currentSuccessWeakCount;
                // 历史弱成功次数增加
                ++historySuccessWeakCount;
                // 当连续弱成功次数达到某个值时置为不可用
                if (available && currentSuccessWeakCount >= 6) {
                    available = false;
                }
                break;
            case ERROR:
                // 连续失败次数增加
                ++currentErrorCount;
                // 历史失败次数增加
                ++historyErrorCount;
                // 当连续失败次数达到某个值时置为不可用
                if (available && currentErrorCount >= 2) {
                    available = false;
                }
                break;
            case ERROR_WEAK:
                // 连续弱失败次数增加
                ++currentErrorWeakCount;
                // 历史弱失败次数增加
                ++historyErrorWeakCount;
                // 当连续弱失败次数达到某个值时置为不可用
                if (available && currentErrorWeakCount >= 4) {
                    available = false;
                }
                break;
            default:
                break;
        }
        GslbLog.info("after handleResponseResult: " + toString());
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
     * Rebuilds an instance from toJson output. A null argument, or a missing domain or ip, makes
     * it return null, and absent counters default to 0. The ip is not trimmed here.
     */
    static IpInfo fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                IpInfo info = new IpInfo();
                info.domain = jsonObject.getString("domain");
                info.ip = jsonObject.getString("ip");
                info.available = jsonObject.optBoolean("available");
                info.currentSuccessWeakCount = jsonObject.optInt("current_success_weak_count");
                info.currentErrorCount = jsonObject.optInt("current_error_count");
                info.currentErrorWeakCount = jsonObject.optInt("current_error_weak_count");

                info.historySuccessCount = jsonObject.optInt("history_success_count");
                info.historyErrorCount = jsonObject.optInt("history_error_count");

                info.historySuccessWeakCount = jsonObject.optInt("history_success_weak_count");
                info.historyErrorWeakCount = jsonObject.optInt("history_error_weak_count");

                info.notAvailableCount = jsonObject.optInt("not_available_count");
                return info;
            } catch (Exception e) {
                // 解析失败时返回 null
            }
        }
        return null;
    }

    /**
     * Writes every counter and the flag under the keys fromJson reads, so a round trip keeps the
     * full state.
     */
    JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("domain", domain);
            jsonObject.put("ip", ip);
            jsonObject.put("available", available);
            jsonObject.put("current_success_weak_count", currentSuccessWeakCount);
            jsonObject.put("current_error_count", currentErrorCount);
            jsonObject.put("current_error_weak_count", currentErrorWeakCount);

            jsonObject.put("history_success_count", historySuccessCount);
            jsonObject.put("history_error_count", historyErrorCount);
            jsonObject.put("history_success_weak_count", historySuccessWeakCount);
            jsonObject.put("history_error_weak_count", historyErrorWeakCount);
            jsonObject.put("not_available_count", notAvailableCount);
        } catch (Exception e) {
            // 序列化失败时返回 null
            jsonObject = null;
        }
        return jsonObject;
    }
}
