/*
 * Resolves a domain to an IpResult by reading the cache first and asking the remote DomainResolver
 * only on a miss, then writes results and later request outcomes back under the same key. Cache
 * keys join the domain, a network snapshot and the sorted query params, so each network
 * environment caches separately. Every key made for a domain is also recorded under "CacheKeys_" +
 * domain so clearCache can drop them together. When no cache is passed in, one is built on first
 * use, so setPermissionChecker must come before the first lookup to affect which storage backs it.
 */
package com.meizu.gslb;

import android.app.Application;
import android.content.Context;

import android.os.SystemClock;
import android.text.TextUtils;

import com.stone.myapplication.interfaces.Cache;
import com.stone.myapplication.interfaces.FallbackCache;
import com.stone.myapplication.interfaces.FileCache;
import com.stone.myapplication.interfaces.MemoryCache;
import com.stone.myapplication.interfaces.SharedPrefsCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class GslbManager {

    /**
     * Application instance
     */
    private Application application;

    private ResultCallback callback;

    private Cache cache;


    /**
     * Eight monitors shared by all managers and chosen by domain hash; one domain always maps to
     * the same monitor, though unrelated domains can share one and wait on each other.
     */
    private static List<Object> locks = new ArrayList<>(8);
    static {
        for (int i = 0; i < 8; i++) {
            locks.add(new Object());
        }
    }

    private DomainResolver remoteFetcher;

    private NetworkChecker permissionChecker;

    /**
     * 构造函数
     *
     * @param application application instance
     * @param httpClient  the requester
     * @param callback    the monitor
     */
    public GslbManager(Application application, DomainResolver.HttpClient httpClient,
                       ResultCallback callback, Logger logger, Cache cache) {

        this.application = application;
        this.callback = callback;

        // GslbLog.logger is static, so this replaces the logger for every manager in the process;
        // a null logger leaves the previous one in place.
        if (logger != null) {
            GslbLog.logger = new LoggerAdapter(logger);
        }

        // Null is allowed here; getCache builds a cache on first use.
        this.cache = cache;

        remoteFetcher = new DomainResolver(this.application, httpClient, this.callback);

        GslbLog.info("init gslb manager: 1.1.0-debug");

        // Done last so the instance handed to GslbPushHandler already has its resolver, cache and
        // callback set.
        GslbPushHandler.setManager(this);
    }

    /**
     * Read once, by createCache, and only when no cache was passed to the constructor; setting it
     * after the cache exists changes nothing.
     */
    public void setPermissionChecker(NetworkChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    /**
     * @param domain get ip collection
     * @param queryParams generate cache key
     * @return ip Result
     */
    public IpResult lookup(String domain, Map<String, String> queryParams) {

        long start = System.currentTimeMillis();

        IpResult ipResult = null;

        /**
         * 根据不同的network params生成不同的cacheKey
         */
        String cacheKey = buildCacheKey(domain, queryParams);

        // First read takes no lock, so cache hits never wait behind a fetch in progress.
        Cache.CacheEntry cacheEntry = getCache().get(cacheKey);

        if (cacheEntry != null) {
            ipResult = IpResult.fromCacheData(cacheEntry);
            // An expired or unparsable entry is removed, so the locked reread below misses and a
            // fresh fetch follows.
            if (ipResult == null) {
                getCache().remove(cacheKey);
            } else {
                GslbLog.info("convert " + domain + " from cache[1]: " + cacheEntry);
            }
        }

        if (ipResult == null) {

            // 按域名选择锁，同一域名的并发请求只有一个去服务器获取
            int lockIndex = (domain.hashCode() & 0x7fffffff) % 8;

            // Masking the sign bit keeps the remainder in 0..7: a hashCode of -5 becomes
            // 2147483643, and 2147483643 % 8 = 3.
            synchronized (locks.get(lockIndex)) {

                /**
                 * 重新读取一次缓存，请求进来时有可能已经请求到当前的可用ip了
                 */
                Cache.CacheEntry rereadEntry = getCache().get(cacheKey);

                // Another thread holding this lock may have just stored a result, so a non-null
                // reread skips the remote call.
                if (rereadEntry == null) {

                    GslbLog.info("convert " + domain + " from cache has no effective, get it from server");

                    long st = SystemClock.elapsedRealtime();

                    ipResult = remoteFetcher.resolveDomain(domain, queryParams);

                    GslbLog.info("get time: " + (SystemClock.elapsedRealtime() - st));

                    Cache.CacheEntry fetchedEntry = ipResult.toCacheData();

                    if (fetchedEntry != null) {
                        getCache().put(cacheKey, fetchedEntry);
                    }
                } else {
                    GslbLog.info("convert " + domain + " from cache[2]: " + rereadEntry);
                    ipResult = IpResult.fromCacheData(rereadEntry);
                }
            }
        }

        if (ipResult != null) {
            // Lets reportResult write the updated status back under this same key.
            ipResult.setCacheKey(cacheKey);
        }

        GslbLog.info("spend time: " + (System.currentTimeMillis() - start) + " ms");

        return ipResult;
    }

    /**
     * 请求通知状态更新
     *
     * @param ipResult     返回ip结果集合
     * @param responseCode 服务器返回状态码
     * @return 此次请求是否成功
     */
    public boolean reportResult(IpResult ipResult, int responseCode) {

        if (ipResult == null) {
            return false;
        }

        // Updates the selected IP and, on failure, moves it to the end of the list; the write-back
        // below persists that order with the same createTime and expiry, so reporting never
        // extends the entry's lifetime.
        boolean isSuccess = ipResult.updateStatus(responseCode);

        Cache.CacheEntry cacheData = ipResult.toCacheData();
        if (cacheData != null) {
            String cacheKey = ipResult.getCacheKey();
            getCache().put(cacheKey, cacheData);
        }

        return isSuccess;
    }

    /**
     * Synchronized so concurrent first calls create and clear a single cache.
     */
    private synchronized Cache getCache() {
        if (cache == null) {
            cache = createCache();
        }
        return cache;
    }

    Application getApplication() {
        return application;
    }

    ResultCallback getCallback() {
        return callback;
    }

    /**
     * Pairs a memory cache with a file cache in a "com.meizu.gslb" folder under the app cache dir
     * when a checker is set and its isNetworkUsable returns true; otherwise, or if that folder can
     * neither be found nor made, with a private SharedPreferences store of that name.
     */
    private Cache createCache() {

        MemoryCache memoryCache = new MemoryCache();

        Cache fallbackCache;

        if (permissionChecker != null && permissionChecker.isNetworkUsable(application)) {

            GslbLog.info("external storage permission is granted");

            File cacheFolder = new File(application.getCacheDir(), "com.meizu.gslb");

            if (cacheFolder.exists() || cacheFolder.mkdirs()) {

                FileCache fileCache = new FileCache(cacheFolder);

                /**
                 * 构建复合缓存
                 */
                fallbackCache = new FallbackCache(memoryCache, fileCache);

            } else {
                SharedPrefsCache preferenceCache = new SharedPrefsCache(application, "com.meizu.gslb", Context.MODE_PRIVATE);
                fallbackCache = new FallbackCache(memoryCache, preferenceCache);
            }

        } else {

            GslbLog.info("external storage permission is not granted");

            SharedPrefsCache preferenceCache = new SharedPrefsCache(application, "com.meizu.gslb", Context.MODE_PRIVATE);
            fallbackCache = new FallbackCache(memoryCache, preferenceCache);
        }

        // Each cache built here starts empty, discarding entries and key lists persisted by an
        // earlier run.
        fallbackCache.clear();

        return fallbackCache;
    }

    /**
     * Synchronized because recording the key is a read-modify-write of the key list; without it
     * two threads could each add a key and one save would drop the other's.
     */
    private synchronized String buildCacheKey(String domain, Map<String, String> queryParams) {

        // the cache key for one network environment
        String cacheKey = domain + NetworkSnapshot.capture(application)
                + serializeParams(queryParams);

        // cache keys of one domain
        List<String> domainCacheKeys = loadCacheKeys(domain);

        if (domainCacheKeys == null) {
            domainCacheKeys = new ArrayList<>();
        }

        // Only a new key triggers a save, so repeat lookups on one network write nothing.
        if (!domainCacheKeys.contains(cacheKey)) {
            domainCacheKeys.add(cacheKey);
            saveCacheKeys(domain, domainCacheKeys);
        }

        return cacheKey;
    }

    /**
     * Keys are sorted so map iteration order does not change the result: {b=2, a=1} and {a=1, b=2}
     * both give "a1b2"; a null map gives "".
     */
    private static String serializeParams(Map<String, String> params) {

        StringBuilder sb = new StringBuilder();

        if (params != null) {

            Set<String> keySet = params.keySet();

            List<String> keyList = new ArrayList<>(keySet);

            Collections.sort(keyList, new Comparator<String>() {

                @Override
                public int compare(String lhs, String rhs) {
                    return lhs == null ? 0 : lhs.compareTo(rhs);
                }

            });

            for (String key : keyList) {
                sb.append(key).append(params.get(key));
            }
        }

        return sb.toString();
    }

    /**
     * Returns null when no list is stored or its text is empty; on a JSON error, the keys read
     * before the bad element.
     */
    private List<String> loadCacheKeys(String domain) {

        /**
         * 读取cacheKey集合
         */
        Cache.CacheEntry cacheData = getCache().get("CacheKeys_" + domain);

        if (cacheData != null) {
            String json = new String(cacheData.data);
            if (!TextUtils.isEmpty(json)) {
                List<String> list = new ArrayList<>();
                try {
                    JSONArray jArrays = new JSONArray(json);
                    for (int i = 0, len = jArrays.length(); i < len; i++) {
                        String ck = jArrays.getString(i);
                        list.add(ck);
                    }
                    return list;
                } catch (JSONException e) {
                    GslbLog.exception("get cache keys exception", e);
                    return list;
                }
            }
        }

        return null;
    }

    private void saveCacheKeys(String domain, List<String> cacheKeys) {

        if (cacheKeys != null) {

            JSONArray jArray = new JSONArray();
            for (String cacheKey : cacheKeys) {
                jArray.put(cacheKey);
            }

            String json = jArray.toString();
            GslbLog.info("CacheKeys: " + json);

            Cache.CacheEntry cacheData = new Cache.CacheEntry();
            cacheData.data = json.getBytes();
            getCache().put("CacheKeys_" + domain, cacheData);
        }
    }

    /**
     * Removes every recorded key for the domain, across all network environments, then the key
     * list itself; does nothing when none are recorded.
     */
    public synchronized void clearCache(String domain) {

        List<String> cacheKeys = loadCacheKeys(domain);

        if (cacheKeys != null && !cacheKeys.isEmpty()) {

            for (String cacheKey : cacheKeys) {
                GslbLog.info("remove cache: " + cacheKey);
                getCache().remove(cacheKey);
            }

            /**
             * 清除CacheKeys本身
             */
            getCache().remove(("CacheKeys_" + domain));
        }
    }
}
