/*
 * Runs one scenario against five Cache implementations: memory, shared preferences, files, a
 * PreferencesCache adapted to the Cache interface, and a FallbackCache over memory and shared
 * preferences. Each must keep data and extra fields, report expiry from ttl, and remove by key,
 * with a full URL as key. The closing checks build new instances over the same directory and
 * preferences name, clear them, and read the "old" entry the loop left behind.
 */
package com.stone.myapplication.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CacheStoresTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachStoreKeepsReturnsExpiresAndRemovesAnEntry() {
        final PreferencesCache prefs = new PreferencesCache(app, "store", Context.MODE_PRIVATE);
        // open() comes before use; the adapter below forwards put, get and remove, and its clear
        // does nothing.
        prefs.open();
        Cache preferencesCache = new Cache() {
            public void clear() {
            }

            public void put(String url, CacheEntry entry) {
                prefs.put(url, entry);
            }

            public CacheEntry get(String url) {
                return prefs.get(url);
            }

            public void remove(String url) {
                prefs.remove(url);
            }
        };
        File dir = new File(app.getCacheDir(), "files-cache");
        Cache[] caches = {new MemoryCache(), new SharedPrefsCache(app, "shared", Context.MODE_PRIVATE),
                new FileCache(dir), preferencesCache,
                new FallbackCache(new MemoryCache(), new SharedPrefsCache(app, "fallback", Context.MODE_PRIVATE))};
        for (Cache cache : caches) {
            // The simple class name labels each assertion, so a failure shows which store broke.
            String name = cache.getClass().getSimpleName();
            cache.clear();
            cache.put("https://a.test/x?y=1", entry(60000));
            // A lifetime of -1 ms puts ttl just before createDate, so the entry is expired from
            // the start.
            cache.put("old", entry(-1));

            Cache.CacheEntry got = cache.get("https://a.test/x?y=1");
            assertEquals(name, "payload", new String(got.data));
            assertEquals(name, "v", got.extra.get("k"));
            assertFalse(name, got.isExpired());
            // Expired entries are still returned by get; isExpired is left to the caller.
            assertTrue(name, cache.get("old").isExpired());

            cache.remove("https://a.test/x?y=1");
            assertNull(name, cache.get("https://a.test/x?y=1"));
        }

        FileCache again = new FileCache(dir);
        again.clear();
        assertEquals("payload", new String(again.get("old").data));
        Cache fallback = new FallbackCache(new MemoryCache(), new SharedPrefsCache(app, "fallback", Context.MODE_PRIVATE));
        fallback.clear();
        assertTrue(fallback.get("old").isExpired());
    }

    /**
     * ttl is createDate plus lifetime, an absolute time: 60000 gives an expiry one minute after
     * creation. extra holds the single pair k=v.
     */
    private static Cache.CacheEntry entry(long lifetime) {
        Cache.CacheEntry entry = new Cache.CacheEntry();
        entry.data = "payload".getBytes();
        entry.createDate = System.currentTimeMillis();
        entry.lastModified = entry.createDate;
        entry.ttl = entry.createDate + lifetime;
        entry.extra = Collections.singletonMap("k", "v");
        return entry;
    }
}
