/*
 * Layers two caches: every write, removal and clear is applied to both, while reads try the
 * primary first and consult the secondary only when the primary returns null. All four methods
 * synchronize on this wrapper.
 */
package com.stone.myapplication.interfaces;

public class FallbackCache implements Cache {

    private Cache primary;

    private Cache secondary;

    public FallbackCache(Cache primary, Cache secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public synchronized void clear() {
        this.primary.clear();
        this.secondary.clear();
    }

    @Override
    public synchronized void put(String url, CacheEntry entry) {
        // Writing to both layers lets the secondary still answer a lookup after the primary drops
        // the entry.
        this.primary.put(url, entry);
        this.secondary.put(url, entry);
    }

    @Override
    public synchronized CacheEntry get(String url) {
        CacheEntry entry = primary.get(url);
        // fall back to the secondary cache on a miss
        if (entry == null) {
            entry = this.secondary.get(url);
        }
        return entry;
    }

    @Override
    public synchronized void remove(String url) {
        this.primary.remove(url);
        this.secondary.remove(url);
    }
}
