package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.f.ResultInfo;

/**
 * Result of setting a device's subscription key; status is the value the device reports.
 */
public abstract class ResultCallback {

	/**
	 * status carries the value the device reports about its subscription key.
	 */
	public abstract void onResult(Device device, int errorCode, int status);

	/**
	 * This path always passes status 0, so status does not carry a device value here.
	 */
	public void onResult(ResultInfo result) {
		onResult(result.device, result.code, 0);
	}
}
