/*
 * Holds one shared map of the known devices, keyed by the upper-cased id so that lookups ignore
 * letter case. A later add with the same id, in any case, replaces the device stored before.
 */
package io.xlink.wifi.sdk.i;

import io.xlink.wifi.sdk.Device;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The devices the SDK knows, keyed by id (the MAC, in any case).
 */
public class DeviceManager {

	private static final DeviceManager instance = new DeviceManager();
	private final Map<String, Device> devices = new ConcurrentHashMap<>();

	public static DeviceManager getInstance() {
		return instance;
	}

	/**
	 * Every lookup, add and remove goes through this, so "accf23" and "ACCF23" name one entry.
	 */
	private static String key(String id) {
		return id.toUpperCase();
	}

	public boolean contains(Device device) {
		return device != null && device.getId() != null && devices.containsKey(key(device.getId()));
	}

	public Device getDevice(String id) {
		// A null id gives null without touching the map.
		return id == null ? null : devices.get(key(id));
	}

	public void add(Device device) {
		devices.put(key(device.getId()), device);
	}

	public Collection<Device> getDevices() {
		return devices.values();
	}

	public void remove(String id) {
		devices.remove(key(id));
	}

	public void clear() {
		devices.clear();
	}
}
