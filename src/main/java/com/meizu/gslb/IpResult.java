/*
 * Holds the candidate IPs for one resolved domain in priority order with the currently chosen one,
 * plus a creation time and time to live. selectIp picks the first available IP, updateStatus
 * applies a response code to that IP and moves it to the end on failure, and toCacheData and
 * fromCacheData turn the whole state into a JSON cache entry and back.
 */
package com.meizu.gslb;

import android.text.TextUtils;

import com.stone.myapplication.interfaces.Cache;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IpResult {

    /**
     * Order is priority: selectIp takes the earliest available entry.
     */
    private LinkedList<IpInfo> ipInfos = new LinkedList<>();
    private IpInfo selectedIp;
    /**
     * Relative lifetime in ms; the cache entry stores createTime + ttl instead.
     */
    private long ttl;
    private long createTime;
    private String cacheKey;

    private IpResult() {
    }

    IpResult(long createTime, long ttl) {
        this.createTime = createTime;
        this.ttl = ttl;
    }

    boolean addIpInfo(IpInfo ipInfo) {
        return this.ipInfos.add(ipInfo);
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Resets the selection first, so a call that finds no available IP leaves selectedIp null and
     * a later updateStatus changes nothing.
     */
    public synchronized String selectIp() {

        selectedIp = null;

        if (ipInfos.size() > 0) {

            for (IpInfo ipInfo : ipInfos) {
                if (ipInfo.checkAvailability()) {
                    if (selectedIp == null) {
                        selectedIp = ipInfo;
                    }
                }
            }
        }

        return selectedIp == null ? null : selectedIp.getIp();
    }

    /**
     * Acts on whatever selectIp last chose. Example: list [A, B, C] with A selected and a failing
     * code becomes [B, C, A], so the next selectIp tries B first if it is available.
     */
    public synchronized boolean updateStatus(int responseCode) {

        boolean isSuccess = true;

        ResultClassifier.ResultType resultType = ResultClassifier.classify(responseCode);

        if (selectedIp != null) {
            selectedIp.handleResponseResult(resultType);
        }

        if (resultType != ResultClassifier.ResultType.SUCCESS) {

            isSuccess = false;

            if (selectedIp != null) {
                // remove relies on IpInfo equality; when no list entry matches, the order is left
                // as is.
                if (ipInfos.remove(selectedIp)) {
                    ipInfos.addLast(selectedIp);
                }
            }
        }

        return isSuccess;
    }

    synchronized Cache.CacheEntry toCacheData() {
        Cache.CacheEntry cacheData = null;
        JSONObject jsonObject = toJson();
        if (jsonObject != null) {
            String json = jsonObject.toString();
            if (!TextUtils.isEmpty(json)) {
                cacheData = new Cache.CacheEntry();
                cacheData.data = json.getBytes();
                cacheData.createDate = createTime;
                cacheData.lastModified = cacheData.createDate;
                // Saved as an absolute expiry: createTime 1000 with ttl 300000 stores 301000,
                // which fromCacheData turns back into 300000.
                cacheData.ttl = cacheData.createDate + ttl;
            }
        }
        return cacheData;
    }

    /**
     * Returns null for an expired entry or unparsable data. The ttl is rebuilt as the entry's
     * absolute expiry (its ttl) - createTime, so a re-save keeps the same expiry.
     */
    static IpResult fromCacheData(Cache.CacheEntry cacheData) {

        IpResult result = null;

        if (cacheData.isExpired()) {
            GslbLog.debug("cache is timeout: " + cacheData);
        } else {
            result = parseCache(new String(cacheData.data));
            if (result != null) {
                result.createTime = cacheData.createDate;
                result.ttl = cacheData.ttl - cacheData.createDate;
            }
        }
        return result;
    }

    private static IpResult parseCache(String json) {

        IpResult result = null;

        if (!TextUtils.isEmpty(json)) {
            try {

                JSONObject jsonObject = new JSONObject(json);

                result = new IpResult();

                JSONArray ipInfosJArray = jsonObject.optJSONArray("ip_infos");

                // A missing "ip_infos" makes optJSONArray return null, and the resulting exception
                // is caught below, so the whole result becomes null.
                for (int i = 0; i < ipInfosJArray.length(); i++) {
                    IpInfo ipInfo = IpInfo.fromJson(ipInfosJArray.optJSONObject(i));
                    result.ipInfos.add(ipInfo);
                }

                result.selectedIp = IpInfo.fromJson(jsonObject.optJSONObject("ip_info"));

            } catch (Exception e) {
                result = null;
            }
        }

        return result;
    }

    private JSONObject toJson() {

        JSONObject json = null;

        try {
            json = new JSONObject();
            JSONArray infosJArray = new JSONArray();
            for (IpInfo ipInfo : ipInfos) {
                infosJArray.put(ipInfo.toJson());
            }
            json.put("ip_infos", infosJArray);
            // org.json removes a key put with a null value, so no selection leaves "ip_info" out
            // of the JSON.
            json.put("ip_info", selectedIp != null ? selectedIp.toJson() : null);
        } catch (Exception e) {
            json = null;
        }

        return json;
    }

}
