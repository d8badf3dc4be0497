/*
 * Singleton that hands out a cache factory. While no factory is set, it returns a default that
 * builds a KeepPrefixCache when the provider's fixed size is 2, 3 or 4, and an LruCache otherwise.
 * Both are sized by computeCacheSize on the application context.
 */
package com.cyrafen.commonsdk.manager;

import com.cyrafen.commonsdk.cache.Cache;
import com.cyrafen.commonsdk.cache.KeepPrefixCache;
import com.cyrafen.commonsdk.cache.LruCache;
import com.cyrafen.commonsdk.utils.ActivityUtils;

public class CacheManager {
    public static CacheManager getInstance() {
        return InstanceProvider.get(CacheManager.class);
    }

    private Cache.CacheFactory cacheFactory;

    private CacheManager() {
    }

    public Cache.CacheFactory getCacheFactory() {
        return this.cacheFactory == null ? CacheSizeProvider -> {
            int size = CacheSizeProvider.getFixedSize();
            // Example: CacheSizeProvider.DEFAULT reports a fixed size of 0, so it gets an LruCache
            // whose limit is its computed size.
            Cache cache = !(
                    size == 2 || size == 3 || size == 4) ? new LruCache(CacheSizeProvider.computeCacheSize(ActivityUtils.getApp())) : new KeepPrefixCache(CacheSizeProvider.computeCacheSize(ActivityUtils.getApp()));
            return cache;
        } : this.cacheFactory;
    }
}
