package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;

/**
 * Result of a byte command: code 0 when the device acknowledged it, -100 when it did not answer in time.
 */
public abstract class BytesCallback {

	/**
	 * code is 0 on acknowledgement and -100 when the wait for an answer ran out.
	 */
	public abstract void onResult(Device device, int code);
}
