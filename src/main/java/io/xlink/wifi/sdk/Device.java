package io.xlink.wifi.sdk;

import java.io.Serializable;

/**
 * 设备对象: one controller as the SDK knows it, keyed by its id (the MAC address).
 */
public class Device implements Serializable {

	/**
	 * Fixed, so serialized devices stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String productId;
	/**
	 * The numeric device id, separate from the string id used for equality.
	 */
	private int deviceId;
	private String name;
	private int version;
	/**
	 * The subscription key: written by setSeq, read by getCommand; -1 while none is set.
	 */
	private int seq = -1;
	private String tag;
	/**
	 * The access key: written by setStatus, read by getKey.
	 */
	private int status;
	private int udpState = -1;
	private int tcpState = -1;
	/**
	 * LAN port the device last answered from, 0 until it has answered.
	 */
	private int port;

	/**
	 * Only id and productId are set here. The numeric id, name, version and keys come later
	 * through setters.
	 */
	public Device(String id, String productId) {
		this.id = id;
		this.productId = productId;
	}

	public String getId() {
		return id;
	}

	public String getProductId() {
		return productId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Link type 0 is the LAN; this SDK reaches every device there.
	 */
	public int getLinkType() {
		return 0;
	}

	public int getCommand() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getKey() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 1 once a LAN session is open, -1 while unknown.
	 */
	public int getUdpState() {
		return udpState;
	}

	public void setUdpState(int udpState) {
		this.udpState = udpState;
	}

	public void setTcpState(int tcpState) {
		this.tcpState = tcpState;
	}

	public boolean isUdpSupported() {
		return true;
	}

	/**
	 * The cloud connection carries login, pushes and subscriptions only, no device data.
	 */
	public boolean isTcpSupported() {
		return false;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public boolean equals(Object o) {
		// Ids are compared ignoring case, so "AABB" and "aabb" are the same device. A device with
		// a null id equals nothing, not even itself.
		return o instanceof Device && id != null && id.equalsIgnoreCase(((Device) o).id);
	}

	@Override
	public int hashCode() {
		// Upper-casing matches equalsIgnoreCase, so ids that are equal ignoring case hash alike.
		return id == null ? 0 : id.toUpperCase().hashCode();
	}

	@Override
	public String toString() {
		return "Device[" + id + " " + productId + " id=" + deviceId + " v" + version + "]";
	}
}
