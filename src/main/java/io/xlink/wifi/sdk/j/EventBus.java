package io.xlink.wifi.sdk.j;

import io.xlink.wifi.sdk.f.DeviceStateEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers state events to the listeners one after another on its own thread.
 */
public class EventBus {

	private static final EventBus instance = new EventBus();
	private ExecutorService executor;

	public static EventBus getInstance() {
		return instance;
	}

	public synchronized void post(DeviceStateEvent event) {
		if (executor == null)
			executor = Executors.newSingleThreadExecutor();
		executor.execute(event);
	}

	/**
	 * Events already posted are still delivered.
	 */
	public synchronized void stop() {
		if (executor != null) {
			// shutdown still runs the queued events; the next post gets a fresh executor.
			executor.shutdown();
			executor = null;
		}
	}
}
