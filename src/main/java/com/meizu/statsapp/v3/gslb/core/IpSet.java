/*
 * Holds the candidate IPs for one resolved domain in preference order, plus the IP last chosen and
 * the key under which the set is cached. selectIp picks the first available IP, and reportResult
 * feeds the outcome back to it. A failing IP is moved to the end so the next selection prefers
 * another. toCacheEntry and fromCacheEntry convert the set, with its creation time and ttl, to and
 * from a cache entry holding JSON.
 */
package com.meizu.statsapp.v3.gslb.core;

import android.text.TextUtils;

import com.stone.myapplication.interfaces.Cache;
import com.meizu.gslb.ResultClassifier;
import com.stone.myapplication.interfaces.GslbLogger;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IpSet {
    /**
     * Order is preference: selectIp takes the earliest available entry.
     */
    private LinkedList<IpInfo> ipInfos = new LinkedList<>();
    private IpInfo currentIp;
    /**
     * Set by GslbManager.resolve and read by its reportResult to re-cache the set.
     */
    private String key;

    private long createTime;
    /**
     * Relative lifetime; the cache entry stores it as an absolute expiry.
     */
    private long ttl;

    private IpSet() {
    }

    IpSet(long createTime, long ttl) {
        this.createTime = createTime;
        this.ttl = ttl;
    }

    boolean addIp(IpInfo ipInfo) {
        return ipInfos.add(ipInfo);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String selectIp() {
        // Cleared first so that, when no IP is available, a following reportResult changes no
        // counters.
        currentIp = null;
        // picks the first available ip, but still checks every ip so their not-available counters advance

        if (ipInfos.size() > 0) {
            for (IpInfo ipInfo : ipInfos) {
                boolean available = ipInfo.checkAvailable();
                if (available && currentIp == null) {
                    currentIp = ipInfo;
                }
            }
        }

        return currentIp == null ? null : currentIp.getIp();
    }

    /**
     * Example: with [A, B, C] and A selected, an ERROR code gives [B, C, A]. remove matches the
     * exact instance, since IpInfo does not override equals.
     */
    public synchronized boolean reportResult(int responseCode) {
        boolean result = false;
        ResultClassifier.ResultType resultType = ResultClassifier.classify(responseCode);
        if (currentIp != null) {
            currentIp.handleResult(resultType);
        }

        if (resultType == ResultClassifier.ResultType.SUCCESS) {
            result = true;
        } else {
            if (currentIp != null) {
                if (ipInfos.remove(currentIp)) {
                    ipInfos.addLast(currentIp);
                }
            }
        }
        return result;
    }

    Cache.CacheEntry toCacheEntry() {
        Cache.CacheEntry entry = null;
        JSONObject json = toJson();
        if (json != null) {
            String data = json.toString();
            if (!TextUtils.isEmpty(data)) {
                entry = new Cache.CacheEntry();
                entry.data = data.getBytes();

                entry.createDate = createTime;
                entry.lastModified = entry.createDate;
                // For example, createTime 1000 and ttl 300 store ttl 1300; fromCacheEntry
                // subtracts createDate to get 300 back.
                entry.ttl = entry.createDate + ttl;
            }
        }
        return entry;
    }

    static IpSet fromCacheEntry(Cache.CacheEntry entry) {
        IpSet result = null;
        // Expired entries give null, which resolve treats as a miss.
        if (entry.isExpired()) {
            GslbLogger.debug("cache is timeout: " + entry);
        } else {
            String body = new String(entry.data);
            result = parseCache(body);
            if (result != null) {
                result.createTime = entry.createDate;
                result.ttl = entry.ttl - entry.createDate;
            }
        }

        return result;
    }

    /**
     * A missing "ip_infos" array makes the whole parse fail and return null. The restored
     * currentIp is a separate object from the list entries.
     */
    private static IpSet parseCache(String jsonStr) {
        IpSet ipSet = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);

                ipSet = new IpSet();
                JSONArray ipsArray = json.optJSONArray("ip_infos");
                for (int i = 0; i < ipsArray.length(); i++) {
                    JSONObject ipJson = ipsArray.optJSONObject(i);
                    IpInfo ipInfo = IpInfo.fromJson(ipJson);
                    ipSet.ipInfos.add(ipInfo);
                }

                JSONObject currentIpJson = json.optJSONObject("ip_info");
                ipSet.currentIp = IpInfo.fromJson(currentIpJson);
            } catch (Exception e) {
                ipSet = null;
            }
        }
        return ipSet;
    }

    private JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();

            JSONArray ipsJson = new JSONArray();
            for (IpInfo ipInfo : ipInfos) {
                JSONObject ipJson = ipInfo.toJson();
                ipsJson.put(ipJson);
            }
            json.put("ip_infos", ipsJson);

            JSONObject ipJson = currentIp != null ? currentIp.toJson() : null;
            json.put("ip_info", ipJson);
        } catch (Exception e) {
            json = null;
        }

        return json;
    }
}
