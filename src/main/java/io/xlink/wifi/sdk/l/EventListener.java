package io.xlink.wifi.sdk.l;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.e.DataPoint;
import io.xlink.wifi.sdk.e.EventNotify;

import java.util.List;

/**
 * SDK events: cloud connection and login, pushed notices, device state and data from devices.
 */
public interface EventListener {

	/** The cloud connection closed: 3 logged in elsewhere, -3 lost. */
	void onDisconnect(int code);

	/**
	 * Reports the device whose state changed and its new state value.
	 */
	void onDeviceStateChanged(Device device, int state);

	/**
	 * The data points and a result code arrive together; check code before reading the list.
	 */
	void onDataPointUpdate(Device device, List<DataPoint> dataPoints, int code);

	/**
	 * A notice pushed by the cloud, as opposed to data a device sent.
	 */
	void onEventNotify(EventNotify notify);

	/** Data a device sent over the LAN. */
	void onRecvPipeData(short msgId, Device device, byte[] data);

	/** Cloud login result: 0 ok, -1 refused, -2 no connection, -100 no answer. */
	void onLogin(int code);

	/** Data a device sent through the cloud. */
	void onRecvPipeSyncData(short msgId, Device device, byte[] data);

	/** The LAN service started: 0 ok, -1 failed. */
	void onStart(int code);

	/** The LAN service stopped on its own: -2 the socket failed. */
	void onLocalDisconnect(int code);
}
