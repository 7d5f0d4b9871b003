/*
 * Keeps one file per url under dir, named by the hex MD5 of the url's UTF-8 bytes. put writes the
 * entry's fields as one JSON object, get parses that file back into a new CacheEntry, and remove
 * deletes it. Every public method is synchronized on the instance, so calls on one FileCache never
 * interleave. Two instances over the same dir do not share that lock.
 */
package com.stone.myapplication.interfaces;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Keeps each entry as a file in dir, named after the MD5 of its url and holding the same JSON as
 * SharedPrefsCache stores. clear() makes the folder; entries already stored stay.
 */
public class FileCache implements Cache {

    private File dir;

    public FileCache(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized void clear() {
        dir.mkdirs();
    }

    @Override
    public synchronized void put(String url, CacheEntry entry) {
        // A null entry counts as a removal, so a later get returns null.
        if (entry == null) {
            remove(url);
            return;
        }
        OutputStream out = null;
        try {
            JSONObject json = new JSONObject();
            json.put("DATA", new String(entry.data));
            json.put("CREATE_DATE", entry.createDate);
            json.put("LAST_MODIFIED", entry.lastModified);
            json.put("TTL", entry.ttl);
            // extra is stored as a nested JSON object; get reads every value back as a string.
            json.put("EXTRA", new JSONObject(entry.extra));
            // FileOutputStream without append truncates any earlier file, so a second put for the
            // same url replaces the first. If dir does not exist, opening fails and the error is
            // only logged; clear creates the folder.
            out = new FileOutputStream(file(url));
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            StorageLog.error("entry to file exception", e);
        } finally {
            StreamUtils.close(out);
        }
    }

    @Override
    public synchronized CacheEntry get(String url) {
        File f = file(url);
        // A missing file means no entry. A file that fails to parse or lacks a field also gives
        // null, after logging.
        if (!f.exists()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(StreamUtils.readString(new FileInputStream(f)));
            CacheEntry entry = new CacheEntry();
            entry.data = json.getString("DATA").getBytes();
            entry.createDate = json.getLong("CREATE_DATE");
            entry.lastModified = json.getLong("LAST_MODIFIED");
            entry.ttl = json.getLong("TTL");
            JSONObject extra = json.getJSONObject("EXTRA");
            entry.extra = new HashMap<String, String>();
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                entry.extra.put(key, extra.getString(key));
            }
            return entry;
        } catch (Exception e) {
            StorageLog.error("entry from file exception", e);
            return null;
        }
    }

    @Override
    public synchronized void remove(String url) {
        // The result of delete is ignored, so removing a url that has no file does nothing.
        file(url).delete();
    }

    /**
     * A given url always maps to the same 32-character name. The checked exceptions from the MD5
     * and UTF-8 lookups are wrapped as unchecked, so callers need no handler.
     */
    private File file(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
