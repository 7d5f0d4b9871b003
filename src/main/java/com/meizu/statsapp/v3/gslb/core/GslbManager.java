/*
 * Resolves a domain to a set of IPs, calling the remote requester only on a cache miss, and writes
 * each result and each reported outcome back to the cache. A cache key joins the domain, the value
 * from DeviceInfoUtils.getImei and the sorted extras. Each domain keeps an index entry listing
 * every key made for it, so invalidate, driven by GslbPushHandler, can drop all variants at once.
 * The cache is built lazily on first use unless one is passed in. A striped lock keeps concurrent
 * misses for one domain from requesting twice.
 */
package com.meizu.statsapp.v3.gslb.core;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meizu.gslb.GslbConfig;
import com.meizu.gslb.NetworkChecker;
import com.stone.myapplication.interfaces.Cache;
import com.stone.myapplication.interfaces.FallbackCache;
import com.stone.myapplication.interfaces.FileCache;
import com.stone.myapplication.interfaces.FileLogPrinter;
import com.stone.myapplication.interfaces.GslbLogger;
import com.stone.myapplication.interfaces.LogFile;
import com.stone.myapplication.interfaces.LogPrinter;
import com.stone.myapplication.interfaces.LogWriter;
import com.stone.myapplication.interfaces.MemoryCache;
import com.stone.myapplication.interfaces.SharedPrefsCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GslbManager {

    /**
     * Eight shared lock objects; resolve picks one by domain hash, so misses for one domain
     * serialize while domains on other stripes proceed.
     */
    private static List<Object> lockPool = new ArrayList<Object>(8);

    static {
        for (int i = 0; i < 8; i++) {
            lockPool.add(new Object());
        }
    }

    /**
     * Decides in createCache between a shared-preferences and a file backing store; while null,
     * createCache takes the shared-preferences branch.
     */
    private NetworkChecker permissionChecker;

    private Application application;

    private GslbRequester requester;

    /**
     * May be supplied by the caller; when null it is created on the first getCache call.
     */
    private Cache cache;

    private GslbConfig config;

    public GslbManager(Application application, GslbRequester.HttpClient httpClient, GslbConfig config) {
        this(application, httpClient, config, null, null);
    }

    /**
     * With no printer, logs go to gslb_log.txt under Android/data/<package> on external storage.
     * If that directory neither exists nor can be made, no printer is set here. Registering with
     * GslbPushHandler lets pushed invalidations reach this manager.
     */
    public GslbManager(Application application, GslbRequester.HttpClient httpClient, GslbConfig config, LogPrinter printer, Cache cache) {
        this.application = application;
        this.config = config;

        if (printer != null) {
            GslbLogger.setPrinter(printer);
        } else {
            String packageName = application.getPackageName();
            File externalDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + packageName);
            if (externalDir.exists() || externalDir.mkdirs()) {
                File logFile = new File(externalDir, "gslb_log.txt");
                LogFile fileLog = new LogFile(logFile, packageName);

                LogWriter writer = LogWriter.getInstance();
                GslbLogger.setPrinter(new FileLogPrinter(writer, fileLog));

            }
        }

        this.cache = cache;

        requester = new GslbRequester(this.application, httpClient, this.config);
        GslbLogger.info("init gslb manager: 1.0.7");
        GslbPushHandler.addListener(this);
    }

    /**
     * The returned set is tagged with its cache key so reportResult can later write it back to the
     * same entry.
     */
    public IpSet resolve(String domain, Map<String,String> extras) {
        IpSet ipSet;
        long start = System.currentTimeMillis();

        // read cache at first
        String cacheName = buildCacheKey(domain, extras);
        // Building the key also records it in the domain's key index, even when this lookup then
        // misses.
        Cache.CacheEntry cachedEntry = getCache().get(cacheName);
        if (cachedEntry != null) {
            ipSet = IpSet.fromCacheEntry(cachedEntry);
            // An entry that is expired or cannot be parsed yields null and is removed, forcing the
            // locked lookup below.
            if (ipSet == null) {
                getCache().remove(cacheName);
            } else {
                GslbLogger.info("convert " + domain + " from cache[1]: " + cachedEntry);
            }
        } else {
            ipSet = null;
        }

        if (ipSet == null) {
            // Masking the sign bit keeps the index non-negative before the modulo; for example, a
            // hash of -1 becomes 2147483647, and 2147483647 % 8 is 7.
            int lockIndex = (domain.hashCode() & 0x7fffffff) % 8;
            synchronized (lockPool.get(lockIndex)) {
                // get cache after lock
                cachedEntry = getCache().get(cacheName);
                // Re-reading under the lock lets a thread that waited reuse the entry stored by
                // the thread that held the lock, instead of requesting again.
                if (cachedEntry == null) {
                    GslbLogger.info("convert " + domain + " from cache has no effective, get it from server");
                    long requestTime = SystemClock.elapsedRealtime();
                    ipSet = requester.resolveDomain(domain, extras);
                    long spentTime = SystemClock.elapsedRealtime() - requestTime;
                    GslbLogger.info("get time: "+spentTime);
                    //缓存有效，把CACHE序列化存起来
                    Cache.CacheEntry entry = ipSet.toCacheEntry();
                    // The entry stores expiry as createTime plus ttl; when no entry can be built,
                    // nothing is cached.
                    if (entry != null) {
                        getCache().put(cacheName, entry);
                    }
                } else {
                    GslbLogger.info("convert " + domain + " from cache[2]: " + cachedEntry);
                    ipSet = IpSet.fromCacheEntry(cachedEntry);
                }
            }
        }

        if (ipSet != null) {
            ipSet.setKey(cacheName);
        }
        GslbLogger.info("spend time: " + (System.currentTimeMillis() - start) + " ms");

        return ipSet;
    }

    /**
     * Applies the code to the set's current IP, then re-caches the updated set under the key
     * resolve assigned, so availability counters persist. Returns true only when the code
     * classifies as SUCCESS; a null set returns false.
     */
    public boolean reportResult(IpSet result, int code) {
        boolean ret = false;
        if (result != null) {
            ret = result.reportResult(code);

            Cache.CacheEntry entry = result.toCacheEntry();
            if (entry != null) {
                String cacheName = result.getKey();
                getCache().put(cacheName, entry);
            }
        }

        return ret;
    }

    /**
     * Synchronized so two threads cannot each build a separate cache on first use.
     */
    private synchronized Cache getCache() {
        if (cache == null) {
            cache = createCache();
        }

        return cache;
    }

    private Cache createCache() {
        Cache fallbackCache;

        MemoryCache memoryCache = new MemoryCache();
        // When no checker is set, or it reports isNetworkUsable as false, entries are backed by
        // shared preferences; otherwise by files under the app's files directory. A memory cache
        // is the first layer either way.
        if (permissionChecker == null || !permissionChecker.isNetworkUsable(application)) {
            GslbLogger.info("external storage permission is not granted");
            SharedPrefsCache sharedPrefsCache = new SharedPrefsCache(application, "com.meizu.gslb", Context.MODE_PRIVATE);
            fallbackCache = new FallbackCache(memoryCache, sharedPrefsCache);
        } else {
            GslbLogger.info("external storage permission is granted");
            File cacheDir = new File(application.getFilesDir(), "com.meizu.gslb");
            // If the directory cannot be created, the shared-preferences store is used instead.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                // fallback to shared preferences
                SharedPrefsCache sharedPrefsCache = new SharedPrefsCache(application, "com.meizu.gslb", Context.MODE_PRIVATE);
                fallbackCache = new FallbackCache(memoryCache, sharedPrefsCache);
            } else {
                FileCache fileCache = new FileCache(cacheDir);
                fallbackCache = new FallbackCache(memoryCache, fileCache);
            }
        }

        fallbackCache.clear();

        return fallbackCache;
    }

    /**
     * Synchronized with invalidate so a key is not added to the index while invalidate is reading
     * and removing it. Example: domain "a.com" with extras {b=2, a=1} gives "a.com" + the getImei
     * value + "a1b2".
     */
    private synchronized String buildCacheKey(String domain, Map<String,String> extras) {
        String query = buildQuery(extras);
        String cacheKey = domain + DeviceInfoUtils.getImei(application) + query;

        List<String> cacheKeys = loadCacheKeys(domain);
        if (cacheKeys == null) {
            cacheKeys = new ArrayList<>();
        }

        // The index holds each key once; a repeated key saves nothing.
        if (!cacheKeys.contains(cacheKey)) {
            cacheKeys.add(cacheKey);
            saveCacheKeys(domain, cacheKeys);
        }

        return cacheKey;
    }

    /**
     * Keys are sorted so equal extras in any map order give the same string. Keys and values are
     * joined with no separator, and null extras give an empty string.
     */
    private static String buildQuery(Map<String,String> extras) {
        StringBuilder query = new StringBuilder();

        if(extras != null){

            List<String> keys = new ArrayList<String>(extras.keySet());

            //sort param
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return compareKeys(lhs, rhs);
                }

                public int compareKeys(String lhs, String rhs) {
                    return lhs == null ? 0 : lhs.compareTo(rhs);
                }
            });

            for (String key : keys) {
                query.append(key).append(extras.get(key));
            }
        }

        return query.toString();
    }

    /**
     * Returns null when there is no index entry or its data is empty. On a JSON error it returns
     * the keys read before the failure.
     */
    private List<String> loadCacheKeys(String domain) {
        Cache.CacheEntry entry = getCache().get("CacheKeys_" + domain);
        if (entry != null) {
            String json = new String(entry.data);
            if (!TextUtils.isEmpty(json)) {
                List<String> keys = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0, len = array.length(); i < len; i++) {
                        String key = array.getString(i);
                        keys.add(key);
                    }
                    return keys;
                } catch (JSONException e) {
                    GslbLogger.error("get cache keys exception", e);
                    return keys;
                }
            }
        }
        return null;
    }

    /**
     * The index entry is written with only its data set, unlike IP set entries, which also carry
     * create time and ttl.
     */
    private void saveCacheKeys(String domain, List<String> keys) {
        if (keys != null) {
            JSONArray array = new JSONArray();
            for (String key : keys) {
                array.put(key);
            }
            String json = array.toString();
            GslbLogger.info("CacheKeys: " + json);

            String cacheName = "CacheKeys_" + domain;

            Cache.CacheEntry entry = new Cache.CacheEntry();
            entry.data = json.getBytes();

            getCache().put(cacheName, entry);
        }
    }

    /**
     * Removes every recorded key for the domain, then the index itself, so the next resolve for
     * that domain misses and requests again. Does nothing when no keys were recorded.
     */
    public synchronized void invalidate(String domain) {
        List<String> cacheKeys = loadCacheKeys(domain);
        if (cacheKeys != null && !cacheKeys.isEmpty()) {

            for (String cacheKey : cacheKeys) {
                GslbLogger.info("remove cache: " + cacheKey);
                getCache().remove(cacheKey);
            }

            getCache().remove("CacheKeys_" + domain);
        }
    }
}
