package io.xlink.wifi.sdk.g;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.l.DiscoverCallback;
import io.xlink.wifi.sdk.l.EventListener;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's event listeners, keyed by name, and the callbacks of recent scans.
 */
public class ListenerRegistry {

	/**
	 * A scan's callback hears each device that answers within this time once: a device it has
	 * heard, answering a later scan, is not reported to it again.
	 */
	private static final long DISCOVER_WINDOW = 10000;

	private static final Map<String, EventListener> listeners = new ConcurrentHashMap<>();
	private static final Map<DiscoverCallback, Long> discoverCallbacks = new ConcurrentHashMap<>();
	/** The MACs each scan's callback has heard. */
	private static final Map<DiscoverCallback, Set<String>> heard = new ConcurrentHashMap<>();

	public static void register(String key, EventListener listener) {
		// Registering an existing key replaces the earlier listener.
		listeners.put(key, listener);
	}

	public static void unregister(String key) {
		listeners.remove(key);
	}

	public static Collection<EventListener> getListeners() {
		// This is a live view: a listener added during delivery may or may not hear that event.
		return listeners.values();
	}

	public static void addDiscoverCallback(DiscoverCallback callback) {
		if (callback != null) {
			// Adding the same callback again restarts its window and clears the MACs it has heard.
			heard.put(callback, ConcurrentHashMap.newKeySet());
			discoverCallbacks.put(callback, System.currentTimeMillis());
		}
	}

	public static void dispatchDiscover(Device device) {
		long now = System.currentTimeMillis();
		for (Map.Entry<DiscoverCallback, Long> entry : discoverCallbacks.entrySet()) {
			// An expired callback is dropped only when a later device is dispatched.
			if (now - entry.getValue() > DISCOVER_WINDOW) {
				discoverCallbacks.remove(entry.getKey());
				heard.remove(entry.getKey());
			} else if (heard.get(entry.getKey()).add(device.getId())) {
				entry.getKey().onDiscover(device);
			}
		}
	}
}
