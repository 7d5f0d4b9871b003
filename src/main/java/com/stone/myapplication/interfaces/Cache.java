/*
 * Declares a key-value store of cached entries keyed by URL; each entry carries raw bytes, create
 * and modify timestamps, a TTL deadline and string extras, and the variants below hold such
 * entries in memory, in preferences, or across two layered caches.
 */
package com.stone.myapplication.interfaces;

import java.util.Collections;
import java.util.Map;

public interface Cache {

    void clear();

    void put(String url, CacheEntry entry);

    CacheEntry get(String url);

    void remove(String url);

    class CacheEntry {
        public byte[] data;
        public long createDate; // date create
        public long lastModified; // date modified
        public long ttl; // ttl time
        public Map<String, String> extra;

        public CacheEntry() {
            extra = Collections.emptyMap();
        }

        /**
         * The ttl is compared against the current epoch time, so it acts as an absolute deadline
         * in milliseconds and not a duration: ttl 1000 checked at time 2000 reports expired.
         */
        public boolean isExpired() {
            return this.ttl < System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "Entry{" +
                    "data=" + (data == null ? null : new String(data)) +
                    ", createDate=" + createDate +
                    ", lastModified=" + lastModified +
                    ", ttl=" + ttl +
                    ", extra=" + extra +
                    '}';
        }
    }
}
