package io.xlink.wifi.sdk.f;

import io.xlink.wifi.sdk.Device;

/**
 * A device with its LAN state (1 session open, -1 unknown).
 */
public class DeviceState {

	/**
	 * DeviceStateEvent reads both fields; they are fixed at construction.
	 */
	final Device device;
	final int state;

	public DeviceState(Device device, int state) {
		this.device = device;
		this.state = state;
	}
}
