package com.stone.myapplication.interfaces;

/**
 * Key-value store of Cache entries; open() must run before the other calls.
 */
public interface CacheStore {

    void open();

    void put(String key, Cache.CacheEntry entry);

    Cache.CacheEntry get(String key);

    void remove(String key);
}
