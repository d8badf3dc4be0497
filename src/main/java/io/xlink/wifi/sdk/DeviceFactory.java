package io.xlink.wifi.sdk;

import org.json.JSONObject;

/**
 * Builds devices from their JSON description: {"device": {"macAddress", "productID", "deviceID",
 * "version", "accesskey"}}.
 */
public class DeviceFactory {

	private static final DeviceFactory instance = new DeviceFactory();

	public static DeviceFactory getInstance() {
		return instance;
	}

	/**
	 * Null when there is no device object or no MAC address.
	 */
	public Device parse(JSONObject json) {
		JSONObject object = json.optJSONObject("device");
		// A missing or empty MAC gives null; missing numeric fields below read as 0.
		if (object == null || object.optString("macAddress").isEmpty())
			return null;
		Device device = new Device(object.optString("macAddress"), object.optString("productID"));
		device.setDeviceId(object.optInt("deviceID"));
		device.setVersion(object.optInt("version"));
		// The access key is stored as the device's status.
		device.setStatus(object.optInt("accesskey"));
		return device;
	}
}
