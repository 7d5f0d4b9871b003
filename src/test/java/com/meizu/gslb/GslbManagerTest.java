/*
 * Exercises GslbManager's domain-to-IP lookup with a scripted locate client, an in-memory cache
 * and a callback that records every report map. The locate reply is well formed and echoes the
 * first requested name, but its signature header fails the RSA check, so lookups yield no IP and a
 * server_request error report. Cache keys join the domain with NetworkSnapshot.capture(app), which
 * lets a test preload an IP set and have GslbRequest try those IPs before falling back to the
 * domain. A push handled by GslbPushHandler removes a named domain's entries from this cache while
 * other domains keep theirs.
 */
package com.meizu.gslb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.stone.myapplication.interfaces.Cache;
import com.stone.myapplication.interfaces.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GslbManagerTest {

    private Application app;
    /**
     * Each test's manager reads and writes this cache, and the tests inspect its keys directly.
     */
    private final MemoryCache cache = new MemoryCache();
    /**
     * Every params map passed to onResolved, in call order; the tests read error and fallback
     * reports from it.
     */
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResolved(String url, Map<String, String> params) {
            reports.add(params);
        }
    };
    /**
     * Params of every locate call; the reply body reads the name from the first entry, so every
     * reply names the first domain asked for.
     */
    private final List<Map<String, String>> locateParams = new ArrayList<>();
    /** The locate server's stand-in: a well-formed reply whose signature the RSA key refuses. */
    private final DomainResolver.HttpClient locate = new DomainResolver.HttpClient() {
        @Override
        public DomainResolver.HttpResponse execute(String url, Map<String, String> params,
                                                   Map<String, String> headers) {
            locateParams.add(params);
            return new DomainResolver.HttpResponse() {
                public String getHeader(String key) {
                    // Only the "secrete" header has a value, and that fixed value is one the RSA
                    // check refuses, so every reply fails verification.
                    return "secrete".equals(key) ? "c2lnbmF0dXJl" : null;
                }

                public int getStatusCode() {
                    return 200;
                }

                public String getBody() {
                    return "{\"code\":200,\"value\":{\"name\":\"" + locateParams.get(0).get("name")
                            + "\",\"targets\":[{\"ip\":\"10.9.9.9\"}]}}";
                }
            };
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cache.clear();
    }

    @Test
    public void unsignedLocateReplyGivesNoIpAndReportsTheError() {
        GslbManager manager = new GslbManager(app, locate, callback, null, cache);
        IpResult result = manager.lookup("localhost", null);

        assertEquals("localhost", locateParams.get(0).get("name"));
        // The refused reply adds no IP, so none can be selected.
        assertNull(result.selectIp());
        // Exactly one report, from the failed server request.
        assertEquals(1, reports.size());
        assertEquals("server_request", reports.get(0).get("gslb_event"));
        assertTrue(reports.get(0).get("error_msg").contains("rsa check failed"));
    }

    @Test
    public void executeAsksByIpThenFallsBackToTheDomainAndTheFailingIpMovesBehind() throws IOException {
        GslbManager manager = new GslbManager(app, locate, callback, null, cache);
        IpResult cached = new IpResult(System.currentTimeMillis(), 60000);
        cached.addIpInfo(new IpInfo("localhost", "10.0.0.1"));
        cached.addIpInfo(new IpInfo("localhost", "10.0.0.2"));
        // The key must match the one the manager builds, domain followed by the network snapshot
        // text, or the manager would miss the set and call locate.
        cache.put("localhost" + NetworkSnapshot.capture(app), cached.toCacheData());

        final List<String> sent = new ArrayList<>();
        HttpRequester<String> requester = new HttpRequester<String>() {
            @Override
            public Response<String> send(Request request) throws IOException {
                sent.add(request.getUrl() + " " + request.getHost());
                if (request.getUrl().contains("10.0.0.1")) {
                    throw new IOException("unreachable");
                }
                return Response.of(request.getUrl(), 200);
            }
        };
        GslbRequest<String> gslbRequest = new GslbRequest<>(manager, requester);

        assertEquals("http://localhost/a?ref=localhost",
                gslbRequest.execute(new HttpRequester.Request("http://localhost/a?ref=localhost")));
        // The IP request keeps the domain as its host, and the query, including the ref naming the
        // domain, is left unchanged.
        assertEquals("http://10.0.0.1/a?ref=localhost localhost", sent.get(0));
        assertEquals("http://localhost/a?ref=localhost localhost", sent.get(1));
        // The fallback report names the failed IP, the URL without its query, and the exception
        // text.
        assertEquals("10.0.0.1", reports.get(0).get("convert_ip"));
        assertEquals("http://localhost/a", reports.get(0).get("original_url"));
        assertTrue(reports.get(0).get("ip_exception").contains("unreachable"));

        assertEquals("http://10.0.0.2/a?ref=localhost",
                gslbRequest.execute(new HttpRequester.Request("http://localhost/a?ref=localhost")));
        assertEquals(3, sent.size());
        // The cached set served both calls, so locate was never asked.
        assertTrue(locateParams.isEmpty());
    }

    @Test
    public void pushedNameClearsThatDomainsEntries() {
        GslbManager manager = new GslbManager(app, locate, callback, null, cache);
        // Both lookups fail the RSA check yet still leave cache entries under their keys, as the
        // next assertion shows.
        manager.lookup("localhost", null);
        manager.lookup("other.test", null);
        String key = "localhost" + NetworkSnapshot.capture(app);
        assertNotNull(cache.get(key));

        Intent push = new Intent().putExtra("gslb", "{\"gslb.invalidate\":[{\"name\":\"localhost\"}]}");
        // handleIntent runs the service's handling on this thread, so the cache has changed when
        // it returns.
        Robolectric.buildIntentService(GslbPushHandler.class, push).create().handleIntent();

        assertNull(cache.get(key));
        // The domain's key list, "CacheKeys_" plus the name, goes too.
        assertNull(cache.get("CacheKeys_localhost"));
        // other.test is not named in the push and keeps its entry.
        assertNotNull(cache.get("other.test" + NetworkSnapshot.capture(app)));
    }
}
