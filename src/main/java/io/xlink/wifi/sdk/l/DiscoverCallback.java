package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;

/**
 * A device that answered a LAN scan for its product id.
 */
public abstract class DiscoverCallback {

	/**
	 * Called for each device that answers the scan, with the product id the scan asked for.
	 */
	public abstract void onDiscover(Device device);
}
