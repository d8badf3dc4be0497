package io.xlink.wifi.sdk.e;

/**
 * A notice the cloud pushed: messageType 3 share notice, 5 device state, 6 subscription change;
 * notifyData holds 2 prefix bytes and then the JSON text.
 */
public class EventNotify {

	public int fromId;
	public int messageType;
	public byte[] notifyData;

	/**
	 * XlinkTcpService builds this from a notify message; notifyData is its decoded Base64 data.
	 */
	public EventNotify(int messageType, int fromId, byte[] notifyData) {
		this.messageType = messageType;
		this.fromId = fromId;
		this.notifyData = notifyData;
	}
}
