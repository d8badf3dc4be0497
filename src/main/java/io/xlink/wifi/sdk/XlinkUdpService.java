/*
 * Keeps the LAN socket. onCreate opens it, starts a receiving thread and reports the result to
 * every listener through onStart (0 or -1). Each packet is copied and handed to UdpSender on the
 * main thread; send writes to SdkConfig.lanHost() at the given port. stop closes the socket, and
 * receive uses the socket identity to tell a requested close from a failure.
 */
package io.xlink.wifi.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.xlink.wifi.sdk.g.ListenerRegistry;
import io.xlink.wifi.sdk.h.SdkConfig;
import io.xlink.wifi.sdk.k.UdpSender;
import io.xlink.wifi.sdk.l.EventListener;
import io.xlink.wifi.sdk.m.Logger;
import io.xlink.wifi.sdk.m.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * The LAN side of the SDK: one UDP socket, a thread that hands each packet to UdpSender, and the
 * sends to SdkConfig.lanHost().
 */
public class XlinkUdpService extends Service {

	public static boolean stopRequested = false;
	private static XlinkUdpService service;
	private DatagramSocket socket;

	public static boolean isRunning() {
		XlinkUdpService s = service;
		// Running means that a service exists and that its socket is open.
		return s != null && s.socket != null && !s.socket.isClosed();
	}

	public static XlinkUdpService getService() {
		return service;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
		int code = 0;
		try {
			InetAddress host = InetAddress.getByName(SdkConfig.lanHost());
			// A loopback lanHost is bound explicitly on a free port; otherwise the socket binds a
			// free port on every interface.
			socket = host.isLoopbackAddress() ? new DatagramSocket(0, host) : new DatagramSocket();
			// The thread keeps its own reference, so later it can check whether the socket it
			// reads is still the current one.
			final DatagramSocket s = socket;
			new Thread(new Runnable() {
				@Override
				public void run() {
					receive(s);
				}
			}, "xlink-udp").start();
		} catch (IOException e) {
			Logger.log("XlinkUdpService", "socket: " + e);
			code = -1;
		}
		for (EventListener listener : ListenerRegistry.getListeners()) {
			listener.onStart(code);
		}
	}

	private void receive(DatagramSocket s) {
		// The buffer is reused for every packet; a datagram over 4096 bytes is cut to that length.
		byte[] buffer = new byte[4096];
		try {
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				s.receive(packet);
				// Copied because the buffer is overwritten by the next receive while this packet
				// still waits on the main thread.
				final byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
				final int port = packet.getPort();
				Utils.runOnMain(new Runnable() {
					@Override
					public void run() {
						try {
							// UdpSender is only ever called on the main thread here; a malformed
							// packet is logged instead of crashing the app.
							UdpSender.getInstance().receive(data, port);
						} catch (RuntimeException e) {
							Logger.log("XlinkUdpService", "bad packet: " + e);
						}
					}
				});
			}
		} catch (IOException e) {
			// Closing in stop also ends receive with an exception, but socket no longer equals s
			// then, so only an unexpected failure reports -2.
			if (!stopRequested && socket == s)
				stop(true, -2);
		}
	}

	public void send(byte[] data, int port) {
		DatagramSocket s = socket;
		if (s == null)
			return;
		try {
			// Without a socket, send silently does nothing; lanHost is resolved again on every
			// send.
			s.send(new DatagramPacket(data, data.length, InetAddress.getByName(SdkConfig.lanHost()), port));
		} catch (IOException e) {
			Logger.log("XlinkUdpService", "send: " + e);
		}
	}

	/**
	 * Closes the socket; with notify the listeners hear code as a local disconnect.
	 */
	public void stop(boolean notify, int code) {
		DatagramSocket s = socket;
		socket = null;
		if (s != null)
			s.close();
		// The static reference is cleared only if it still points at this instance.
		if (service == this)
			service = null;
		if (notify) {
			for (EventListener listener : ListenerRegistry.getListeners()) {
				listener.onLocalDisconnect(code);
			}
		}
	}

	@Override
	public void onDestroy() {
		stop(false, 0);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
