package io.xlink.wifi.sdk.i;

/**
 * Whether the SDK takes requests: from a reset (Agent.start, Agent.startCloudWithId) until the
 * release in Agent.stop.
 */
public class CloudManager {

	private static final CloudManager instance = new CloudManager();
	/**
	 * volatile, so a release on one thread is seen by isReady on every other thread.
	 */
	private volatile boolean ready;

	public static CloudManager getInstance() {
		return instance;
	}

	public boolean isReady() {
		return ready;
	}

	public void reset() {
		ready = true;
	}

	public void release() {
		ready = false;
	}
}
