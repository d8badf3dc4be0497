package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;

/**
 * Result of subscribing the logged-in user to a device through the cloud: 0 ok, negative on failure.
 */
public abstract class ErrorCallback {

	/**
	 * Any negative code means the user is not subscribed to the device.
	 */
	public abstract void onResult(Device device, int code);
}
