/*
 * Persists cache entries in a named SharedPreferences file, storing each one under its URL as a
 * JSON string. The entry's bytes are turned into a string, and its timestamps, TTL and extras sit
 * under fixed uppercase keys. The prefs field is assigned only in clear(), so clear() must run
 * before put, get or remove.
 */
package com.stone.myapplication.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SharedPrefsCache implements Cache {

    private Context context;
    private String name;
    private int mode;
    private SharedPreferences prefs;

    public SharedPrefsCache(Context context, String name, int mode) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.mode = mode;
    }

    @Override
    public synchronized void clear() {
        // Binds the preferences file; it does not delete stored keys itself.
        this.prefs = context.getSharedPreferences(name, mode);
    }

    @Override
    public synchronized void put(String url, CacheEntry entry) {
        String str = serialize(entry);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(url, str);
        commitEditor(editor);
    }

    @Override
    public synchronized CacheEntry get(String url) {
        String str = this.prefs.getString(url, null);
        return deserialize(str);
    }

    @Override
    public synchronized void remove(String url) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(url);
        commitEditor(editor);
    }

    private void commitEditor(SharedPreferences.Editor editor) {
        // apply() exists from API level 9 and writes asynchronously; older platforms fall back to
        // the synchronous commit().
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * A null or empty string yields null, and any JSON error, such as a missing key, is logged and
     * also yields null, so callers treat both as a miss.
     */
    private CacheEntry deserialize(String str) {
        CacheEntry entry = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                entry = new CacheEntry();
                entry.data = stringToBytes(json.getString("DATA"));
                entry.createDate = json.getLong("CREATE_DATE");
                entry.lastModified = json.getLong("LAST_MODIFIED");
                entry.ttl = json.getLong("TTL");
                JSONObject extra = json.getJSONObject("EXTRA");
                // the default extra map is immutable
                entry.extra = new HashMap<String, String>();
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = extra.getString(key);
                    entry.extra.put(key, value);
                }
            }
        } catch (Exception e) {
            StorageLog.error("entry from json exception", e);
            entry = null;
        }
        return entry;
    }

    /**
     * A null entry returns null directly; any exception while building the JSON, such as a null
     * extra map, is logged and returns null.
     */
    private String serialize(CacheEntry entry) {
        String str = null;
        try {
            if (entry == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            json.put("DATA", bytesToString(entry.data));
            json.put("CREATE_DATE", entry.createDate);
            json.put("LAST_MODIFIED", entry.lastModified);
            json.put("TTL", entry.ttl);
            JSONObject extra = new JSONObject();
            for (String key : entry.extra.keySet()) {
                String value = entry.extra.get(key);
                extra.put(key, value);
            }
            json.put("EXTRA", extra);
            str = json.toString();
        } catch (Exception e) {
            StorageLog.error("entry to json exception", e);
        }
        return str;
    }

    /**
     * Uses the platform default charset in both directions, so stringToBytes reverses this only on
     * a device with the same default; subclasses may override the pair together.
     */
    protected String bytesToString(byte[] data) {
        return new String(data);
    }

    protected byte[] stringToBytes(String data) {
        return data.getBytes();
    }
}
