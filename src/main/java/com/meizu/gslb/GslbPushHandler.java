/*
 * Reads the JSON string in the "gslb" extra and, for each object in its "gslb.invalidate" array,
 * logs the object's "name" and clears it from the manager's cache. The manager is one static field
 * shared by every service instance, so until setManager runs, names are only logged.
 */
package com.meizu.gslb;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives pushed invalidation messages, {"gslb.invalidate":[{"name":"domain"}]} in the "gslb"
 * extra, and clears each named domain in the manager set last.
 */
public class GslbPushHandler extends IntentService {

    /**
     * Static so that the instance the system creates for each intent sees a manager set elsewhere;
     * null until setManager is called.
     */
    private static GslbManager manager;

    static void setManager(GslbManager gslbManager) {
        manager = gslbManager;
    }

    public GslbPushHandler() {
        super("GslbPushHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String content = intent == null ? null : intent.getStringExtra("gslb");
        if (TextUtils.isEmpty(content)) {
            GslbLog.warn("Push message empty!");
            return;
        }
        // Any parse failure, such as a missing key or an element that is not an object, stops the
        // loop, and domains earlier in the array have already been cleared.
        try {
            JSONArray array = new JSONObject(content).getJSONArray("gslb.invalidate");
            for (int i = 0; i < array.length(); i++) {
                String domain = array.getJSONObject(i).getString("name");
                GslbLog.info("invalid domain: " + domain);
                if (manager != null) {
                    manager.clearCache(domain);
                }
            }
        } catch (Exception e) {
            GslbLog.warn("Cant parse push json:" + content);
        }
    }
}
