package io.xlink.wifi.sdk.g;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.l.DiscoverCallback;
import io.xlink.wifi.sdk.l.EventListener;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's event listeners, keyed by name, and the callbacks of recent scans.
 */
public class ListenerRegistry {

	/**
	 * A scan's callback hears the devices that answer within this time.
	 */
	private static final long DISCOVER_WINDOW = 10000;

	private static final Map<String, EventListener> listeners = new ConcurrentHashMap<>();
	private static final Map<DiscoverCallback, Long> discoverCallbacks = new ConcurrentHashMap<>();

	public static void register(String key, EventListener listener) {
		listeners.put(key, listener);
	}

	public static void unregister(String key) {
		listeners.remove(key);
	}

	public static Collection<EventListener> getListeners() {
		return listeners.values();
	}

	public static void addDiscoverCallback(DiscoverCallback callback) {
		if (callback != null)
			discoverCallbacks.put(callback, System.currentTimeMillis());
	}

	public static void dispatchDiscover(Device device) {
		long now = System.currentTimeMillis();
		for (Map.Entry<DiscoverCallback, Long> entry : discoverCallbacks.entrySet()) {
			if (now - entry.getValue() > DISCOVER_WINDOW) {
				discoverCallbacks.remove(entry.getKey());
			} else {
				entry.getKey().onDiscover(device);
			}
		}
	}
}
