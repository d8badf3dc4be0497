package io.xlink.wifi.sdk.g;

import io.xlink.wifi.sdk.Device;

/**
 * Result of a command: 0 when the device acknowledged it, -100 when it did not answer in time.
 */
public abstract class CommandCallback {

	/**
	 * UdpSender's command sends call this once, on the main thread.
	 */
	public abstract void onResult(Device device, int code);
}
