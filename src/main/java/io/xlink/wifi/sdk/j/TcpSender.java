package io.xlink.wifi.sdk.j;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.XlinkTcpService;
import io.xlink.wifi.sdk.f.ResultInfo;
import io.xlink.wifi.sdk.g.ResultListener;
import io.xlink.wifi.sdk.l.BytesCallback;
import io.xlink.wifi.sdk.l.DataCallback;
import io.xlink.wifi.sdk.l.ErrorCallback;
import io.xlink.wifi.sdk.l.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests over the cloud connection. The cloud subscribes users to devices; it relays no device
 * data, so the data sends give -9 (no cloud path), as for a device without TCP support.
 */
public class TcpSender {

	private static final TcpSender instance = new TcpSender();

	/**
	 * Writes go out in order on this thread, never on the caller's.
	 */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	/**
	 * Subscriptions waiting for their answer; the cloud answers in order.
	 */
	private final ConcurrentLinkedQueue<Object[]> pending = new ConcurrentLinkedQueue<>();

	public static TcpSender getInstance() {
		return instance;
	}

	/**
	 * Subscribes the logged-in user to the device with key command; the handler gets the cloud's
	 * code, or -4 without a connection.
	 */
	public void sendWithHandler(final Device device, int command, final ErrorCallback handler) {
		// This array identifies the request in the queue, so a failed write removes exactly its
		// own entry.
		final Object[] entry = { device, handler };
		final JSONObject message;
		try {
			message = new JSONObject().put("op", "subscribe").put("userId", XlinkTcpService.userId)
					.put("deviceId", device.getDeviceId()).put("mac", device.getId())
					.put("productId", device.getProductId()).put("subKey", command)
					.put("name", device.getName() == null ? "" : device.getName());
		} catch (JSONException e) {
			// -8: the message could not be built.
			handler.onResult(device, -8);
			return;
		}
		// Queued before the write, so an answer that arrives right after the write finds its
		// entry.
		pending.add(entry);
		writer.execute(new Runnable() {
			@Override
			public void run() {
				XlinkTcpService service = XlinkTcpService.getService();
				// remove succeeds only if neither an answer nor stop took the entry first, so the
				// handler hears once; -4 comes on the writer thread.
				if ((service == null || !service.write(message)) && pending.remove(entry))
					handler.onResult(device, -4);
			}
		});
	}

	/**
	 * The same for a key given as text; text that is no number gives -8.
	 */
	public void sendStringHandler(Device device, String value, ErrorCallback callback) {
		int key;
		try {
			// Null, empty or out-of-int-range text fails here as well.
			key = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			callback.onResult(device, -8);
			return;
		}
		sendWithHandler(device, key, callback);
	}

	public void onSubscribeReply(int code) {
		// Answers are matched by order: the oldest waiting entry gets the code, and an answer with
		// nothing waiting is dropped.
		Object[] entry = pending.poll();
		if (entry != null)
			((ErrorCallback) entry[1]).onResult((Device) entry[0], code);
	}

	/**
	 * Waits up to timeout ms for the answers still due, then fails the rest with -4.
	 */
	public void stop(int timeout) {
		// A timeout of 0 skips the wait entirely.
		long end = System.currentTimeMillis() + timeout;
		while (!pending.isEmpty() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		Object[] entry;
		// Each remaining handler hears -4 on the calling thread.
		while ((entry = pending.poll()) != null) {
			((ErrorCallback) entry[1]).onResult((Device) entry[0], -4);
		}
	}

	public int sendBytes(Device device, byte[] data, BytesCallback handler) {
		// -9: no cloud path; the handler is never called.
		return -9;
	}

	public int sendBytes(Device device, byte flag, byte[] data, DataCallback callback, int timeout) {
		return -9;
	}

	public int sendStringValue(Device device, String header, String value, ResultCallback callback, int target) {
		return -9;
	}

	public void sendWithListener(Device device, int command, ResultListener listener, int type) {
		// The listener hears -9 at once, on the caller's thread.
		if (listener != null)
			listener.onResult(new ResultInfo(device, -9));
	}
}
