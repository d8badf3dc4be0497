package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;

/**
 * Result of renaming a device: 0 when the device took the name.
 */
public abstract class RenameCallback {

	/**
	 * Any code other than 0 means the device kept its old name.
	 */
	public abstract void onResult(Device device, int code);
}
