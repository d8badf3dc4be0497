/*
 * Creates one DeviceStore per key from a static map of registered classes, which every instance
 * shares, and caches it per registry instance, so repeated lookups with one key return the same
 * store.
 */
package com.cyrafen.lib.core.messaging;

import androidx.collection.ArrayMap;

import com.cyrafen.lib.core.device.store.DeviceStore;
import com.cyrafen.lib.core.device.store.DeviceStoreFactory;

public final class DefaultRuleRegistry implements DeviceStoreFactory {

    public static ArrayMap<String, Class<?>> ruleClasses = new ArrayMap<>();
    private ArrayMap<String, DeviceStore> ruleCache;

    public DefaultRuleRegistry() {
        ruleCache = new ArrayMap<>();
    }

    @Override
    public boolean contains(String key) {
        return ruleClasses.containsKey(key);
    }

    @Override
    public DeviceStore openStore(String key) {
        DeviceStore store = ruleCache.get(key);
        if (store == null) {
            Class<?> clz = ruleClasses.get(key);
            try {
                // Needs a public no-arg constructor. Any failure, including a key with no
                // registered class, is caught and printed, so null is returned and nothing is
                // cached.
                store = (DeviceStore) clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (store != null) {
                ruleCache.put(key, store);
            }

        }
        return store;
    }
}
