/*
 * Stores cache entries in an Android SharedPreferences file, one JSON string per key. After open
 * loads the preferences, put turns an entry's data, timestamps, ttl and extra map into JSON, get
 * parses it back, and remove deletes the key. The public methods synchronize on the instance and
 * share the preferences field. Failed conversions are logged through StorageLog and come back as
 * null rather than as exceptions.
 */
package com.stone.myapplication.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.stone.myapplication.interfaces.Cache.CacheEntry;

/**
 * 基于{@link android.content.SharedPreferences}的{@link CacheStore}实现
 *
 */
public class PreferencesCache implements CacheStore {

    /**
     * Application context derived from the one passed in; only open uses it.
     */
    private Context context;
    private String prefsName;
    private int mode;

    /**
     * Null until open runs.
     */
    private SharedPreferences preferences;

    public PreferencesCache(Context context, String prefsName, int mode) {
        this.context = context.getApplicationContext();
        this.prefsName = prefsName;
        this.mode = mode;
    }

    /**
     * Must run before put, get or remove, which otherwise hit a null preferences.
     */
    @Override
    public synchronized void open() {
        preferences = context.getSharedPreferences(prefsName, mode);
    }

    @Override
    public synchronized void put(String key, CacheEntry entry) {
        // A null entry serializes to null, which is then passed straight to putString.
        String json = serializeEntry(entry);
        SharedPreferences.Editor editor = preferences.edit().putString(key, json);
        saveEditor(editor);
    }

    @Override
    public synchronized CacheEntry get(String key) {
        // A missing key yields null, which parseEntry turns into a null entry.
        String json = preferences.getString(key, null);
        return parseEntry(json);
    }


    @Override
    public synchronized void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit().remove(key);
        saveEditor(editor);
    }


    private void saveEditor(SharedPreferences.Editor editor) {
        // apply, available from API level 9, writes to disk asynchronously; older versions fall
        // back to the blocking commit.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private CacheEntry parseEntry(String json) {
        CacheEntry entry = null;
        try {
            // Covers both an absent key and an empty stored string.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            entry = new CacheEntry();
            // DATA goes back to bytes through encodeString, the counterpart of decodeBytes in
            // serializeEntry.
            entry.data = encodeString(object.getString("DATA"));

            entry.createDate = object.getLong("CREATE_DATE");
            entry.lastModified = object.getLong("LAST_MODIFIED");
            entry.ttl = object.getLong("TTL");

            // A stored entry without an EXTRA object throws here, so the whole entry is discarded
            // rather than returned partly filled.
            JSONObject obExtra = object.getJSONObject("EXTRA");
            entry.extra = new HashMap<String, String>();

            for (Iterator<String> it = obExtra.keys(); it.hasNext(); ) {
                String key = it.next();
                String val = obExtra.getString(key);

                entry.extra.put(key, val);
            }

        } catch (Exception e) {
            StorageLog.error("entry from json exception", e);
            // Malformed JSON or any missing field makes get return null, just as an absent key
            // does.
            entry = null;
        }
        return entry;
    }

    private String serializeEntry(CacheEntry entry) {
        String json = null;

        if (null == entry) return null;
        try {
            JSONObject object = new JSONObject();
            // Bytes become a String using the platform default charset.
            object.put("DATA", decodeBytes(entry.data));
            object.put("CREATE_DATE", entry.createDate);
            object.put("LAST_MODIFIED", entry.lastModified);
            object.put("TTL", entry.ttl);

            JSONObject obExtra = new JSONObject();

            // A null extra map throws here; the catch below logs it and the method returns null.
            for (String key : entry.extra.keySet()) {
                String val = entry.extra.get(key);
                obExtra.put(key, val);
            }
            object.put("EXTRA", obExtra);

            json = object.toString();
        } catch (Exception e) {
            StorageLog.error("entry to json exception", e);
        }

        return json;
    }


    /**
     * Protected so a subclass can change how data becomes the stored string; encodeString has to
     * reverse it for get to return the same bytes.
     */
    protected String decodeBytes(byte[] data) {
        return new String(data);
    }

    protected byte[] encodeString(String str) {
        return str.getBytes();
    }
}
