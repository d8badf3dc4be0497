package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;

/**
 * Result of sending data to a device: code 0 when the device acknowledged it, -100 when it did not answer in time; msgId is the value the send returned.
 */
public abstract class DataCallback {

	/**
	 * msgId lets a caller match this result to the send that returned the same value.
	 */
	public abstract void onResult(Device device, int code, int msgId);
}
