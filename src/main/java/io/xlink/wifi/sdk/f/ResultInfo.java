package io.xlink.wifi.sdk.f;

import io.xlink.wifi.sdk.Device;

/**
 * Outcome of a probe: code 0 when the device answered, -100 when it did not.
 */
public class ResultInfo {

	public int code;
	public Device device;

	/**
	 * TcpSender.sendWithListener also reports code -9: no cloud path.
	 */
	public ResultInfo(Device device, int code) {
		this.device = device;
		this.code = code;
	}
}
