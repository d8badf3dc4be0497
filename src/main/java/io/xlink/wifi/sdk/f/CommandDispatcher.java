package io.xlink.wifi.sdk.f;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.g.ResultListener;
import io.xlink.wifi.sdk.i.DeviceManager;
import io.xlink.wifi.sdk.k.UdpSender;

/**
 * Probes registered devices over the LAN and reports their state.
 */
public class CommandDispatcher {

	private static final CommandDispatcher instance = new CommandDispatcher();

	public static CommandDispatcher getInstance() {
		return instance;
	}

	/**
	 * A null listener probes without reporting.
	 */
	public void send(Device device, ResultListener listener) {
		// While the LAN service is not running nothing is sent, and the listener never hears.
		UdpSender.getInstance().sendToListener(device, listener);
	}

	/**
	 * Null for a device that is not registered.
	 */
	public DeviceState getState(Device device) {
		Device registered = DeviceManager.getInstance().getDevice(device.getId());
		// The state is read from the registered copy, which may be a different object from the one
		// passed.
		return registered == null ? null : new DeviceState(registered, registered.getUdpState());
	}
}
