/*
 * Takes push broadcasts carrying a JSON list of domain names and invalidates their cached entries
 * in every registered GslbManager. sendPushIntent copies the broadcast extras into an explicit
 * intent for this IntentService. onHandleIntent then runs on the service's worker thread, parses
 * the "gslb" extra and calls invalidate once per manager per name.
 */
package com.meizu.statsapp.v3.gslb.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.stone.myapplication.interfaces.GslbLogger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GslbPushHandler extends IntentService {

    /**
     * Copy-on-write, so the loop in notifyKeysInvalid walks a snapshot while addListener may add
     * concurrently.
     */
    private static volatile List<GslbManager> listeners;

    public static synchronized void addListener(GslbManager listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<GslbManager>();
        }
        listeners.add(listener);
    }

    public GslbPushHandler() {
        super("GslbPushHandler");
    }

    /**
     * All extras of the incoming intent are forwarded, so the "gslb" string must be among them.
     */
    public static void sendPushIntent(Context context, Intent intent) {
        GslbLogger.info("Handle push broadcast.");

        Intent pushIntent = new Intent(context, GslbPushHandler.class);
        pushIntent.putExtras(intent);
        context.startService(pushIntent);
    }

    @Override protected void onHandleIntent(Intent workIntent) {
        if (workIntent == null) {
            GslbLogger.warn("intent is null");
        } else {
            String jsonContent = workIntent.getStringExtra("gslb");

            if (!TextUtils.isEmpty(jsonContent)) {
                String[] keys = parseInvalidKeys(jsonContent);

                if (keys != null && keys.length > 0) {
                    notifyKeysInvalid(keys);
                }
            } else {
                GslbLogger.error("Push broadcast message empty!");
            }
        }
    }

    /**
     * Any parse error returns null and nothing is invalidated; this includes a missing
     * "gslb.invalidate" array or an entry without "name". An empty array yields a zero-length
     * result, which is also skipped.
     */
    private String[] parseInvalidKeys(String content) {
        String[] keys = null;

        //{"gslb.invalidate":[{"name":"www.baidu.com"}]}
        try {
            JSONObject json = new JSONObject(content);
            JSONArray array = json.getJSONArray("gslb.invalidate");
            keys = new String[array.length()];
            for (int i = 0; i < keys.length; i++) {
                JSONObject entry = array.getJSONObject(i);
                keys[i] = entry.getString("name");
            }
        } catch (Exception e) {
            GslbLogger.warn("Cant parse push json:" + content);
            keys = null;
        }

        return keys;
    }

    /**
     * With two managers and names x and y, invalidate runs four times: x then y on the first
     * manager, then on the second.
     */
    private void notifyKeysInvalid(String[] keys) {
        GslbLogger.info("onKeysInvalid: " + Arrays.asList(keys));
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (GslbManager listener : listeners) {
            for (String key : keys) {
                listener.invalidate(key);
                GslbLogger.info("invalid key: " + key);
            }
        }
    }
}
