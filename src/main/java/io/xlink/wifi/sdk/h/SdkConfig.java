package io.xlink.wifi.sdk.h;

/**
 * SDK settings and the addresses it talks to.
 */
public class SdkConfig {

	/**
	 * Target of values sent through the cloud (0: the device itself).
	 */
	public static int defaultTarget = 0;
	/**
	 * Set by Agent.setMode: how long a request waits for the device, in ms.
	 */
	public static int mode = 8000;

	/**
	 * Host of the devices on the LAN; the SDK sends nowhere else, discovery included.
	 */
	public static String lanHost() {
		// The property is read on every call, so a change applies from the next send.
		return System.getProperty("wifi108.lan.host", "127.0.0.1");
	}

	/**
	 * Ports a scan (and a request to a device whose port is not known yet) goes to.
	 */
	public static String[] lanPorts() {
		// The list is comma-separated; each entry is trimmed where it is parsed, and one that is
		// not a number throws there.
		return System.getProperty("wifi108.lan.ports", "16108").split(",");
	}

	/**
	 * The cloud's "host:port".
	 */
	public static String cloudAddress() {
		return System.getProperty("wifi108.xlink.cloud", "api2.xlink.cn:23778");
	}
}
