/*
 * Evicts the least-recently-used entries once the summed entry sizes exceed maxSize. Subclasses
 * can override sizeOf to weigh entries and entryRemoved to learn about evictions and rejected
 * values.
 */
package com.cyrafen.commonsdk.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> implements Cache<K, V> {
      /**
       * The third argument, true, makes iteration follow access order, so a get also moves an
       * entry to the back and trimming always removes from the front.
       */
      private final LinkedHashMap<K, V> entries = new LinkedHashMap<K, V>(100, 0.75F, true);
      private int currentSize = 0;
      private int maxSize;

      public LruCache(int maxSize) {
            this.maxSize = maxSize;
      }

      private void trimToMaxSize() {
            trimToSize(maxSize);
      }

      protected int sizeOf(V item) {
            return 1;
      }

      protected synchronized void trimToSize(int multi) {
            // Each pass removes the front entry, which is the one accessed longest ago, until the
            // running total is within the limit.
            while(currentSize > multi) {
                  Map.Entry<K, V> entry = entries.entrySet().iterator().next();
                  V v = entry.getValue();
                  currentSize -= sizeOf(v);
                  K key = entry.getKey();
                  entries.remove(key);
                  entryRemoved(key, v);
            }
      }

      protected void entryRemoved(K key, V v) {}

      @Override
      public synchronized V get(K key) {
            return entries.get(key);
      }

      @Override
      public synchronized V put(K key, V value) {
            // With the default size of 1, a maxSize of 1 or less rejects every put: the value is
            // reported as removed and is not stored, and any existing entry under that key stays.
            if(sizeOf(value) >= maxSize) {
                  entryRemoved(key, value);
                  return null;
            } else {
                  V v = entries.put(key, value);
                  if(value != null) {
                        currentSize += sizeOf(value);
                  }
                  // When a key is replaced, the old value's size is subtracted so that currentSize
                  // counts each key only once.
                  if(v != null) {
                        currentSize -= sizeOf(v);
                  }
                  trimToMaxSize();
                  return v;
            }
      }
}
