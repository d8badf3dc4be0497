/*
 * DeviceRegistry keeps one lazily built CachedItem per product id string. getInstance obtains the
 * registry from InstanceProvider. getDefaultModule looks up the single known id through
 * getOrCreate and casts the result to ZoneSelection.
 */
package com.cyrafen.module.control.session;

import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.module.control.smartbox.ZoneSelection;

public class DeviceRegistry {

  /**
   * Keyed by product id, and it holds only non-null items, so each known id is built at most once
   * per registry.
   */
  private androidx.collection.ArrayMap<String, CachedItem> cache = new androidx.collection.ArrayMap<>();

  private DeviceRegistry() {

  }

  public static ZoneSelection getDefaultModule() {
    // The cast holds because getOrCreate maps this id to a new ZoneSelection.
    CachedItem item = getInstance().getOrCreate("160fa8b476f503e9160fa8b476f57801");
    return (ZoneSelection) item;
  }

  // Returns the cached item for the product id, creating it on first use
  private CachedItem getOrCreate(String sonKind) {
    if (cache.containsKey(sonKind)) {
      return cache.get(sonKind);
    }

    CachedItem cachedItem = null;

    // Only one id has a constructor here; any other id leaves cachedItem null.
    switch (sonKind) {
      case "160fa8b476f503e9160fa8b476f57801":
        cachedItem = new ZoneSelection();
        break;
      default:
        break;
    }
    // Unknown ids are not cached, so they return null on every call and run the switch again each
    // time.
    if (cachedItem != null) {
      cache.put(sonKind, cachedItem);
    }

    return cachedItem;
  }

  public static DeviceRegistry getInstance() {
    return InstanceProvider.get(DeviceRegistry.class);
  }
}
