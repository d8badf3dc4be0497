package io.xlink.wifi.sdk.f;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.l.SessionCallback;

/**
 * Session for devices below version 2, whose command is text; the access key is the device's.
 */
public class LegacySessionRequest extends SessionRequest {

	public LegacySessionRequest(Device device, String command, SessionCallback callback) {
		// Like SessionRequest(device, int, callback), but the command is already text.
		super(device, command, device.getKey(), callback);
	}
}
