/*
 * Sends keys that start with "Keep=" to a HashMap that is never evicted, and all other keys to a
 * size-limited LruCache. Both paths run under the same instance lock.
 */
package com.cyrafen.commonsdk.cache;

import java.util.HashMap;
import java.util.Map;

public class KeepPrefixCache<V> implements Cache<String, V> {

      private final Map<String, V> keptEntries = new HashMap<String, V>();
      private final Cache<String, V> delegate;

      public KeepPrefixCache(int size) {
            delegate = new LruCache<String, V>(size);
      }

      @Override
      public synchronized V get(String key) {
            // A null key throws NullPointerException here, before either map is reached.
            if(key.startsWith("Keep=")) {
                  return keptEntries.get(key);
            }
            return delegate.get(key);
      }

      @Override
      public synchronized V put(String key, V value) {
            if(key.startsWith("Keep=")) {
                  return keptEntries.put(key, value);
            }
            return delegate.put(key, value);
      }
}
