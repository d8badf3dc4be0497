package io.xlink.wifi.sdk.k;

import io.xlink.wifi.sdk.ByteReader;
import io.xlink.wifi.sdk.ByteWriter;
import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.XlinkUdpService;
import io.xlink.wifi.sdk.f.ResultInfo;
import io.xlink.wifi.sdk.g.CommandCallback;
import io.xlink.wifi.sdk.g.ListenerRegistry;
import io.xlink.wifi.sdk.g.ResultListener;
import io.xlink.wifi.sdk.h.SdkConfig;
import io.xlink.wifi.sdk.i.DeviceManager;
import io.xlink.wifi.sdk.l.BytesCallback;
import io.xlink.wifi.sdk.l.DataCallback;
import io.xlink.wifi.sdk.l.EventListener;
import io.xlink.wifi.sdk.l.RenameCallback;
import io.xlink.wifi.sdk.l.RequestCallback;
import io.xlink.wifi.sdk.l.ResultCallback;
import io.xlink.wifi.sdk.m.Logger;
import io.xlink.wifi.sdk.m.Utils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * LAN requests to devices and their answers.
 * <p>
 * A packet is: type (1 byte), seq (2 bytes), the target device's MAC (string, empty in a scan),
 * then the body. A device answers with type | 0x80, the same seq, a code byte (0 ok) and the
 * reply body; it sends data of its own as PUSH: its MAC, then the data. Strings are a 2-byte
 * length and UTF-8; numbers are big-endian. A device whose port is not known yet gets the request
 * on every port of the scan; only the one with that MAC answers.
 */
public class UdpSender {

	/** body: product id, app key; reply: MAC, product id, device id (int), version (byte), subscription key (int), name */
	public static final byte DISCOVER = 1;
	/** body: the subscription key as text; reply: the key now set (int) */
	public static final byte SET_KEY = 2;
	/** body: subscription key (int); reply: access key (int) */
	public static final byte GET_KEY = 3;
	/** body: command (text), access key (int); opens a session for the sender */
	public static final byte CONNECT = 4;
	/** body: flag byte, then the data */
	public static final byte DATA = 5;
	/** empty body */
	public static final byte PROBE = 6;
	/** body: type byte, then the command bytes */
	public static final byte COMMAND = 7;
	/** body: the new name */
	public static final byte RENAME = 8;
	/** device to app: the device's MAC, then the data */
	public static final byte PUSH = 9;
	/**
	 * A device's answer carries the request type ORed with this flag, e.g. DISCOVER | REPLY =
	 * 0x81.
	 */
	public static final byte REPLY = (byte) 0x80;
	/** code of a request the device did not answer in time */
	public static final int TIMEOUT = -100;

	private static final String TAG = "UdpSender";
	private static final UdpSender instance = new UdpSender();

	/**
	 * Sends and timeouts run on this thread, never on the caller's.
	 */
	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Keyed by seq; an answer whose seq is unknown or has already timed out is dropped.
	 */
	private final Map<Short, Pending> pending = new ConcurrentHashMap<>();
	/**
	 * Random start, so seqs from a previous run are unlikely to match new requests.
	 */
	private int seq = new Random().nextInt(0x7fff);

	public abstract static class Reply {
		/**
		 * The seq of the request, set before it is sent.
		 */
		protected int msgId;

		/**
		 * reader is at the reply body, null when the code comes from a timeout.
		 */
		public abstract void onReply(Device device, int code, ByteReader reader);
	}

	private static class Pending {
		Device device;
		Reply reply;
		ScheduledFuture<?> timeout;
	}

	public static UdpSender getInstance() {
		return instance;
	}

	private synchronized short nextSeq() {
		// The range is 1..32767 and never 0, so it stays a positive short: 32767 % 32767 + 1 wraps
		// to 1, and 5 becomes 6.
		seq = seq % 0x7fff + 1;
		return (short) seq;
	}

	private static byte[] text(String s) {
		return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
	}

	public static void writeString(ByteWriter writer, String s) {
		byte[] b = text(s);
		// A 2-byte length, then the bytes: "abc" is 00 03 61 62 63.
		writer.writeShort((short) b.length);
		writer.writeBytes(b);
	}

	public static String readString(ByteReader reader) {
		return new String(reader.readBytes(reader.readShort()), StandardCharsets.UTF_8);
	}

	/**
	 * Builds a packet: header, then the body.
	 */
	public static byte[] packet(byte type, short seq, String mac, byte[] body) {
		byte[] macBytes = text(mac);
		// 5 = type (1) + seq (2) + MAC length (2); a 12-character MAC with an empty body gives 17
		// bytes.
		ByteWriter writer = new ByteWriter(5 + macBytes.length + body.length);
		writer.writeByte(type);
		writer.writeShort(seq);
		writeString(writer, mac);
		writer.writeBytes(body);
		return writer.getBuffer();
	}

	private void send(final byte[] packet, Device device) {
		// The registered copy's port wins, because answers and discovery keep it current; a scan
		// has no device and port 0.
		Device registered = DeviceManager.getInstance().getDevice(device == null ? null : device.getId());
		final int port = registered != null ? registered.getPort() : device == null ? 0 : device.getPort();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				XlinkUdpService service = XlinkUdpService.getService();
				// Without the service the packet is dropped; a pending request then ends with
				// TIMEOUT.
				if (service == null)
					return;
				// Port 0 means the port is not known, so the packet goes to every scan port.
				if (port > 0) {
					service.send(packet, port);
				} else {
					for (String p : SdkConfig.lanPorts()) {
						service.send(packet, Integer.parseInt(p.trim()));
					}
				}
			}
		});
	}

	/**
	 * Sends one request; the reply handler runs once on the main thread, with the device's answer or with TIMEOUT
	 * after timeoutMs. Returns the seq (1..32767), or -4 while the LAN service is not running.
	 */
	public int request(final Device device, byte type, byte[] body, int timeoutMs, Reply reply) {
		if (!XlinkUdpService.isRunning())
			return -4;
		final short s = nextSeq();
		// Set before sending, so handlers can report the seq (sendBytes passes it to its
		// callback).
		reply.msgId = s;
		Pending p = new Pending();
		p.device = device;
		p.reply = reply;
		// Registered before the send, so a fast answer finds its entry.
		pending.put(s, p);
		final Runnable timeout = new Runnable() {
			@Override
			public void run() {
				// Whichever of answer or timeout removes the entry first wins, so the handler runs
				// once.
				Pending timedOut = pending.remove(s);
				if (timedOut == null)
					return;
				// looked for on every port next time
				Device registered = DeviceManager.getInstance().getDevice(device.getId());
				if (registered != null)
					registered.setPort(0);
				timedOut.reply.onReply(timedOut.device, TIMEOUT, null);
			}
		};
		// The timer fires on the worker thread, but the handler runs on the main thread, like
		// receive, so the two never run at once.
		p.timeout = worker.schedule(new Runnable() {
			@Override
			public void run() {
				Utils.runOnMain(timeout);
			}
		}, timeoutMs, TimeUnit.MILLISECONDS);
		// Among the devices on the scan ports, only the one with this MAC answers.
		send(packet(type, s, device.getId(), body), device);
		return s;
	}

	/**
	 * Called by the LAN service for each packet; port is the port it came from.
	 */
	public void receive(byte[] data, int port) {
		// The LAN service catches any RuntimeException from parsing here, then logs and drops the
		// packet.
		ByteReader reader = new ByteReader(data, 0);
		byte type = reader.readByte();
		short s = reader.readShort();
		String mac = readString(reader);
		// PUSH has no code byte and is not matched to a request; s goes to the listeners as it is;
		// an unregistered MAC is ignored.
		if (type == PUSH) {
			Device device = DeviceManager.getInstance().getDevice(mac);
			if (device == null)
				return;
			// Later requests then go straight to the port this push came from.
			device.setPort(port);
			byte[] payload = reader.readRest();
			for (EventListener listener : ListenerRegistry.getListeners()) {
				listener.onRecvPipeData(s, device, payload);
			}
			return;
		}
		// Read before the discovery check, so a discovery answer's code byte is skipped as well.
		int code = reader.readByte();
		if (type == (byte) (DISCOVER | REPLY)) {
			// Discovery answers are not matched by seq; a scan's seq is never in pending.
			onDiscovered(reader, port);
			return;
		}
		Pending p = pending.remove(s);
		if (p == null)
			return;
		// A timeout that has already started finds no entry and returns.
		p.timeout.cancel(false);
		// The request's object and the registered copy may be distinct, so both learn the port.
		p.device.setPort(port);
		Device registered = DeviceManager.getInstance().getDevice(mac);
		if (registered != null)
			registered.setPort(port);
		p.reply.onReply(p.device, code, reader);
	}

	/**
	 * A registered device is updated in place, a new one is registered; either way the scan
	 * callbacks get the registered object.
	 */
	private void onDiscovered(ByteReader reader, int port) {
		String mac = readString(reader);
		String productId = readString(reader);
		Device device = DeviceManager.getInstance().getDevice(mac);
		if (device == null) {
			device = new Device(mac, productId);
			// A newly found device starts with both states unknown (-1).
			device.setUdpState(-1);
			device.setTcpState(-1);
			DeviceManager.getInstance().add(device);
		}
		device.setDeviceId(reader.readInt());
		device.setVersion(reader.readByte());
		// The subscription key from the answer is stored with setSeq.
		device.setSeq(reader.readInt());
		device.setName(readString(reader));
		device.setPort(port);
		Logger.log(TAG, "found " + device);
		// Existing devices are updated in place, so scan callbacks always get the registered
		// object.
		ListenerRegistry.dispatchDiscover(device);
	}

	private static byte[] intBody(int value) {
		ByteWriter writer = new ByteWriter(4);
		writer.writeInt(value);
		return writer.getBuffer();
	}

	private static byte[] textBody(String value) {
		ByteWriter writer = new ByteWriter(2 + text(value).length);
		writeString(writer, value);
		return writer.getBuffer();
	}

	private static int readValue(ByteReader reader) {
		// A timeout has no reader, so the value reads as 0.
		return reader == null ? 0 : reader.readInt();
	}

	/**
	 * Scans for the devices of a product on every port of the scan; answers go to the scan
	 * callbacks.
	 */
	public void sendDiscover(String productId) {
		String appKey = io.xlink.wifi.sdk.m.Utils.getAppKey();
		// 4 = two 2-byte length prefixes.
		ByteWriter writer = new ByteWriter(4 + text(productId).length + text(appKey).length);
		writeString(writer, productId);
		writeString(writer, appKey);
		// Empty MAC and no device: the scan goes to every scan port, is not queued and never times
		// out.
		send(packet(DISCOVER, nextSeq(), "", writer.getBuffer()), null);
	}

	/**
	 * Data for the device, acknowledged within timeout seconds (SdkConfig.mode ms if 0); a device
	 * that does not acknowledge it loses its LAN state.
	 */
	public int sendBytes(Device device, byte flag, byte[] data, int timeout, final DataCallback callback) {
		ByteWriter writer = new ByteWriter(1 + data.length);
		writer.writeByte(flag);
		writer.writeBytes(data);
		// timeout is in seconds here and in ms for request: 5 gives 5000 ms, and 0 or less gives
		// mode.
		return request(device, DATA, writer.getBuffer(), timeout > 0 ? timeout * 1000 : SdkConfig.mode,
				new Reply() {
					@Override
					public void onReply(Device device, int code, ByteReader reader) {
						if (code != 0)
							device.setUdpState(-1);
						// msgId is the seq this call returned.
						callback.onResult(device, code, msgId);
					}
				});
	}

	public int sendBytes(Device device, byte[] data, final BytesCallback callback) {
		// Raw bytes are sent as a command of type 0.
		return sendCommand(device, 0, data, new Reply() {
			@Override
			public void onReply(Device device, int code, ByteReader reader) {
				if (callback != null)
					callback.onResult(device, code);
			}
		});
	}

	private int sendCommand(Device device, int type, byte[] command, Reply reply) {
		ByteWriter writer = new ByteWriter(1 + command.length);
		writer.writeLowByte(type);
		writer.writeBytes(command);
		return request(device, COMMAND, writer.getBuffer(), SdkConfig.mode, reply);
	}

	public void sendCommand(Device device, int command, CommandCallback callback, int type) {
		sendCommand(device, String.valueOf(command), callback, type);
	}

	public void sendCommand(Device device, String command, final CommandCallback callback, int type) {
		sendCommand(device, type, text(command), new Reply() {
			@Override
			public void onReply(Device device, int code, ByteReader reader) {
				if (callback != null)
					callback.onResult(device, code);
			}
		});
	}

	/**
	 * Sets the device's subscription key to seq; status is the key the device then holds.
	 */
	public int sendWithResult(Device device, int seq, ResultCallback callback) {
		// The seq text is both the log header and the key.
		return sendStringValue(device, String.valueOf(seq), String.valueOf(seq), callback);
	}

	/**
	 * Sets the device's subscription key to value (text); header names the request in the log.
	 */
	public int sendStringValue(Device device, String header, String value, final ResultCallback callback) {
		Logger.log(TAG, header + ": key " + value + " for " + device);
		return request(device, SET_KEY, textBody(value), SdkConfig.mode, new Reply() {
			@Override
			public void onReply(Device device, int code, ByteReader reader) {
				// On a timeout, status is 0.
				callback.onResult(device, code, readValue(reader));
			}
		});
	}

	/**
	 * Asks for the access key with the subscription key (command).
	 */
	public int sendRequest(Device device, int command, final RequestCallback callback) {
		// The subscription key is sent as a 4-byte big-endian int.
		return request(device, GET_KEY, intBody(command), SdkConfig.mode, new Reply() {
			@Override
			public void onReply(Device device, int code, ByteReader reader) {
				callback.onResult(device, code, readValue(reader));
			}
		});
	}

	/**
	 * Probes the device: code 0 when it answers.
	 */
	public void sendToListener(Device device, final ResultListener listener) {
		// The result is ignored: while the LAN service is down the listener never hears.
		request(device, PROBE, new byte[0], SdkConfig.mode, new Reply() {
			@Override
			public void onReply(Device device, int code, ByteReader reader) {
				if (listener != null)
					listener.onResult(new ResultInfo(device, code));
			}
		});
	}

	public int sendRename(Device device, String name, final RenameCallback callback) {
		return request(device, RENAME, textBody(name), SdkConfig.mode, new Reply() {
			@Override
			public void onReply(Device device, int code, ByteReader reader) {
				callback.onResult(device, code);
			}
		});
	}

	/**
	 * Opens a session: the device checks the access key.
	 */
	public int connect(Device device, String command, int key, Reply reply) {
		// 6 = 2-byte command length + 4-byte key.
		ByteWriter writer = new ByteWriter(6 + text(command).length);
		writeString(writer, command);
		writer.writeInt(key);
		return request(device, CONNECT, writer.getBuffer(), SdkConfig.mode, reply);
	}
}
