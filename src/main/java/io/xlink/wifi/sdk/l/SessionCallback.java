package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;

/**
 * Result of opening a LAN session with a device: 0 ok, -100 when it did not answer in time, other codes from the device.
 */
public abstract class SessionCallback {

	public abstract void onResult(Device device, int code);
}
