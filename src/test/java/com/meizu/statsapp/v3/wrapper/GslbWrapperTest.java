/*
 * Checks GslbWrapper against its shared-preferences cache with no locate server reachable. Per
 * domain, the cache keeps a JSON array under "CacheKeys_" plus the domain whose first element is
 * the key of the domain's IP set; cacheKey reads it so the tests can inspect or replace that set.
 * onResponse feeds status codes back per IP, and failing codes move an IP behind the others and
 * take it out of use.
 */
package com.meizu.statsapp.v3.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.stone.myapplication.interfaces.Cache;
import com.stone.myapplication.interfaces.SharedPrefsCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GslbWrapperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the preferences name the wrapper writes to, so the test sees and replaces the wrapper's
     * own entries.
     */
    private final SharedPrefsCache prefs = new SharedPrefsCache(app, "com.meizu.gslb", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // the cache key holds the device id
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Empties the store so no entry from another test changes what convert finds.
        prefs.clear();
    }

    private String cacheKey(String domain) throws Exception {
        // Throws if the domain has no key list yet, so a convert must come first.
        return new JSONArray(new String(prefs.get("CacheKeys_" + domain).data)).getString(0);
    }

    @Test
    public void locateOutOfReachKeepsTheUrlCachesTheEmptyAnswerAndLogsToTheFile() throws Exception {
        // With locate unreachable, the wrapper returns the domain unchanged.
        assertEquals("stats.test", new GslbWrapper(app).convert("stats.test"));

        Cache.CacheEntry entry = prefs.get(cacheKey("stats.test"));
        assertEquals(0, new JSONObject(new String(entry.data)).getJSONArray("ip_infos").length());
        // ttl holds an absolute expiry time, so ttl minus createDate is the lifetime: 300000 ms,
        // five minutes, for the empty answer.
        assertEquals(300000, entry.ttl - entry.createDate);

        // The wrapper also appends its log lines to this file under external storage.
        File log = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + app.getPackageName() + "/gslb_log.txt");
        String lines = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(lines, lines.contains("init gslb manager"));
        assertTrue(lines, lines.contains("stats.test from cache has no effective, get it from server"));
    }

    @Test
    public void cachedSetGivesItsIpAndFailingCodesMoveItBehindAndDisableIt() throws Exception {
        // This first convert creates the key list that cacheKey needs; its empty answer is
        // overwritten below.
        new GslbWrapper(app).convert("set.test");
        Cache.CacheEntry entry = new Cache.CacheEntry();
        entry.data = ("{\"ip_infos\":[{\"domain\":\"set.test\",\"ip\":\"10.0.0.1\",\"available\":true},"
                + "{\"domain\":\"set.test\",\"ip\":\"10.0.0.2\",\"available\":true}]}").getBytes();
        entry.createDate = System.currentTimeMillis();
        entry.ttl = entry.createDate + 60000;
        // Puts two available IPs, valid for 60000 ms, under the same key, replacing the empty set.
        prefs.put(cacheKey("set.test"), entry);

        // A new wrapper reads the replaced set from the cache.
        GslbWrapper wrapper = new GslbWrapper(app);
        assertEquals("10.0.0.1", wrapper.convert("set.test"));
        wrapper.onResponse("10.0.0.1", 502);
        wrapper.onResponse("10.0.0.1", 502);
        assertEquals("10.0.0.2", wrapper.convert("set.test"));
        // 10.0.0.2 now goes behind 10.0.0.1, which is still out of use
        wrapper.onResponse("10.0.0.2", 502);
        assertEquals("10.0.0.2", wrapper.convert("set.test"));
    }
}
