package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;

/**
 * Result of asking a device for its access key with its subscription key; status is the access key.
 */
public abstract class RequestCallback {

	/**
	 * Read status as the access key only when errorCode is 0.
	 */
	public abstract void onResult(Device device, int errorCode, int status);
}
