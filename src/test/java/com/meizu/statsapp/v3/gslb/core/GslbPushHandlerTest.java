/*
 * Checks the push path of this gslb core: with every locate request failing offline, resolve still
 * caches an entry per domain, keyed by domain plus device IMEI. An invalidate push for one name,
 * sent through GslbPushHandler.sendPushIntent and then handled, removes that domain's entry and
 * key list while another domain's list stays.
 */
package com.meizu.statsapp.v3.gslb.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.stone.myapplication.interfaces.MemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GslbPushHandlerTest {

    @Test
    public void pushedInvalidateNameClearsThatDomain() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission lets DeviceInfoUtils read the device id that forms part of each cache
        // key.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MemoryCache cache = new MemoryCache();
        cache.clear();
        GslbManager manager = new GslbManager(app, (url, params, headers) -> {
            throw new IOException("offline");
        }, null, (level, tag, msg) -> { }, cache);
        manager.resolve("push.test", null);
        manager.resolve("keep.test", null);
        String key = "push.test" + DeviceInfoUtils.getImei(app);
        assertNotNull(cache.get(key));

        GslbPushHandler.sendPushIntent(app,
                new Intent().putExtra("gslb", "{\"gslb.invalidate\":[{\"name\":\"push.test\"}]}"));
        // sendPushIntent only starts the service; the test takes that started intent from the
        // shadow app and handles it on this thread.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GslbPushHandler.class, started).create().handleIntent();

        assertNull(cache.get(key));
        assertNull(cache.get("CacheKeys_push.test"));
        assertNotNull(cache.get("CacheKeys_keep.test"));
    }
}
