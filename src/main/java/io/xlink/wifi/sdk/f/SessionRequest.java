package io.xlink.wifi.sdk.f;

import io.xlink.wifi.sdk.ByteReader;
import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.i.DeviceManager;
import io.xlink.wifi.sdk.j.EventBus;
import io.xlink.wifi.sdk.k.UdpSender;
import io.xlink.wifi.sdk.l.SessionCallback;

/**
 * Opens a LAN session with a device: it sends the command and the access key, and on code 0 the
 * device (and its registered copy) has LAN state 1.
 */
public class SessionRequest {

	private final Device device;
	private final String command;
	private final int key;
	private final SessionCallback callback;
	private boolean notifyOnReply;

	public SessionRequest(Device device, int command, SessionCallback callback) {
		// The int command is sent as its decimal text, with the device's own key.
		this(device, String.valueOf(command), device.getKey(), callback);
	}

	public SessionRequest(Device device, int command, int key, SessionCallback callback) {
		this(device, String.valueOf(command), key, callback);
	}

	SessionRequest(Device device, String command, int key, SessionCallback callback) {
		this.device = device;
		this.command = command;
		this.key = key;
		this.callback = callback;
	}

	/**
	 * When set, the listeners also hear the device's state once the reply is in.
	 */
	public void setNotifyOnReply(boolean notifyOnReply) {
		this.notifyOnReply = notifyOnReply;
	}

	/**
	 * Returns the request's seq, or a negative code when it could not be sent.
	 */
	public int start() {
		// With the LAN service down this returns -4, and the callback never runs.
		return UdpSender.getInstance().connect(device, command, key, new UdpSender.Reply() {
			@Override
			public void onReply(Device target, int code, ByteReader reader) {
				if (code == 0) {
					// Only success changes the LAN state; a failure or a timeout leaves it
					// unchanged.
					device.setUdpState(1);
					// The registered copy may be a separate object with the same id; updating both
					// lets getState see the session.
					Device registered = DeviceManager.getInstance().getDevice(device.getId());
					if (registered != null)
						registered.setUdpState(1);
				}
				if (callback != null)
					callback.onResult(device, code);
				if (notifyOnReply)
					EventBus.getInstance().post(new DeviceStateEvent(new DeviceState(device, device.getUdpState())));
			}
		});
	}
}
