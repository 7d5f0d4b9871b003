/*
 * Keeps entries in a synchronized HashMap; the map stays null until clear() runs, so clear() must
 * be called before put, get or remove.
 */
package com.stone.myapplication.interfaces;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache implements Cache {

    private Map<String, CacheEntry> map;

    @Override
    public synchronized void clear() {
        this.map = new HashMap<String, CacheEntry>();
    }

    @Override
    public synchronized void put(String url, CacheEntry entry) {
        this.map.put(url, entry);
    }

    @Override
    public synchronized CacheEntry get(String url) {
        return this.map.get(url);
    }

    @Override
    public synchronized void remove(String url) {
        this.map.remove(url);
    }
}
