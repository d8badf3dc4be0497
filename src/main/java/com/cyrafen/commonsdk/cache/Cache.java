/*
 * Declares a minimal key-value cache contract and a factory that builds a cache from a size
 * provider.
 */
package com.cyrafen.commonsdk.cache;

public interface Cache<K, V> {
    V get(K key);

    V put(K key, V value);

    public static interface CacheFactory
    {
        Cache create(CacheSizeProvider sizeProvider);
    }
}
