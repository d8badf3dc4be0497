/*
 * Runnable that, when run, passes one device and its LAN state to every registered listener's
 * onDeviceStateChanged; SessionRequest posts it through EventBus.
 */
package io.xlink.wifi.sdk.f;

import io.xlink.wifi.sdk.g.ListenerRegistry;
import io.xlink.wifi.sdk.l.EventListener;

/**
 * Tells the listeners a device's state.
 */
public class DeviceStateEvent implements Runnable {

	private final DeviceState state;

	public DeviceStateEvent(DeviceState state) {
		this.state = state;
	}

	@Override
	public void run() {
		for (EventListener listener : ListenerRegistry.getListeners()) {
			listener.onDeviceStateChanged(state.device, state.state);
		}
	}
}
