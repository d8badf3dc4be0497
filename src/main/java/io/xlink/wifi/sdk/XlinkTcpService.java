/*
 * Keeps the cloud connection. userId and userKey must be set before the service is started;
 * onStartCommand then runs login on a background thread. After a successful login the same thread
 * stays in read until the connection ends. The static service reference, the socket field and the
 * loggedIn and starting flags are shared between that thread and callers such as write and stop.
 */
package io.xlink.wifi.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import io.xlink.wifi.sdk.e.EventNotify;
import io.xlink.wifi.sdk.g.ListenerRegistry;
import io.xlink.wifi.sdk.h.SdkConfig;
import io.xlink.wifi.sdk.j.TcpSender;
import io.xlink.wifi.sdk.l.EventListener;
import io.xlink.wifi.sdk.m.Logger;
import io.xlink.wifi.sdk.m.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * The cloud side of the SDK: a TCP connection to SdkConfig.cloudAddress(), one JSON object per
 * line. It logs in with userId and userKey, then hands pushed notices to the listeners and
 * subscription answers to TcpSender. Running means logged in.
 */
public class XlinkTcpService extends Service {

	/**
	 * read checks this so that a connection ending after a requested stop is not reported as a -3
	 * disconnect.
	 */
	public static boolean stopRequested = false;
	/**
	 * True from the start of a login until its answer is in; onStartCommand will not start a
	 * second login meanwhile.
	 */
	public static boolean starting = false;
	public static int userId;
	public static String userKey;
	private static XlinkTcpService service;

	private Socket socket;
	/**
	 * Written on the login thread and read from other threads through isRunning, hence volatile.
	 */
	private volatile boolean loggedIn;

	public static boolean isRunning() {
		XlinkTcpService s = service;
		return s != null && s.loggedIn;
	}

	public static XlinkTcpService getService() {
		return service;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Nothing happens without credentials or while a login is running or done;
		// START_NOT_STICKY keeps the system from restarting the service after it is killed.
		if (userId != 0 && userKey != null && !starting && !loggedIn) {
			starting = true;
			// Copies taken here keep a login consistent even if the static credentials change
			// while it runs.
			final int id = userId;
			final String key = userKey;
			Utils.runAsync(new Runnable() {
				@Override
				public void run() {
					login(id, key);
				}
			});
		}
		return START_NOT_STICKY;
	}

	/**
	 * A nonzero disconnectCode takes precedence; otherwise every listener hears onLogin, including
	 * failures as negative codes.
	 */
	private static void notifyListeners(int loginCode, int disconnectCode) {
		for (EventListener listener : ListenerRegistry.getListeners()) {
			if (disconnectCode != 0)
				listener.onDisconnect(disconnectCode);
			else
				listener.onLogin(loginCode);
		}
	}

	/**
	 * Login codes: 0 ok, -1 refused, -2 no connection, -100 no answer in SdkConfig.mode ms.
	 */
	private void login(int id, String key) {
		int code;
		Socket s = new Socket();
		BufferedReader reader = null;
		try {
			// SdkConfig.cloudAddress() is expected as host:port. A missing colon or a bad port
			// throws a RuntimeException, which becomes -2.
			String[] address = SdkConfig.cloudAddress().split(":");
			// SdkConfig.mode bounds both the connect and the first read; a connect timeout also
			// throws SocketTimeoutException and so gives -100.
			s.connect(new InetSocketAddress(address[0], Integer.parseInt(address[1])), SdkConfig.mode);
			s.setSoTimeout(SdkConfig.mode);
			// Set before the login line goes out, because write sends through this field.
			socket = s;
			reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			write(new JSONObject().put("op", "login").put("userId", id).put("key", key));
			String line = reader.readLine();
			// A null line means the server closed the connection (-2); a reply without a code
			// counts as refused (-1).
			code = line == null ? -2 : new JSONObject(line).optInt("code", -1);
		} catch (SocketTimeoutException e) {
			code = -100;
		} catch (IOException | JSONException | RuntimeException e) {
			Logger.log("XlinkTcpService", "login: " + e);
			code = -2;
		}
		if (code == 0) {
			loggedIn = true;
		} else {
			close(s);
		}
		// Cleared before the listeners are told, so a listener reacting to a failed login can
		// start another one.
		starting = false;
		notifyListeners(code, 0);
		if (code == 0)
			read(s, reader);
	}

	private void read(Socket s, BufferedReader reader) {
		try {
			// Once logged in, reads wait without limit, because pushes may be far apart.
			s.setSoTimeout(0);
			String line;
			while ((line = reader.readLine()) != null) {
				JSONObject message = new JSONObject(line);
				switch (message.optString("op")) {
				case "notify":
					// Notices reach the listeners on this reading thread, while subscription
					// answers below are moved to the main thread.
					EventNotify notify = new EventNotify(message.optInt("type"), message.optInt("from"),
							Base64.decode(message.optString("data"), Base64.NO_WRAP));
					for (EventListener listener : ListenerRegistry.getListeners()) {
						listener.onEventNotify(notify);
					}
					break;
				case "subscribe":
					final int code = message.optInt("code", -1);
					Utils.runOnMain(new Runnable() {
						@Override
						public void run() {
							TcpSender.getInstance().onSubscribeReply(code);
						}
					});
					break;
				case "disconnect":
					// stop closes the socket, so the next readLine throws and the loop ends;
					// socket is then no longer s, so no extra -3 is sent.
					stop(true, message.optInt("code"), false);
					break;
				}
			}
		} catch (IOException | JSONException e) {
			// A single line that is not valid JSON ends the loop and, unless a stop was requested,
			// the connection.
			Logger.log("XlinkTcpService", "read: " + e);
		}
		// the connection was lost rather than closed here
		if (socket == s && !stopRequested)
			stop(true, -3, false);
	}

	/**
	 * False when there is no connection or it fails.
	 */
	public synchronized boolean write(JSONObject message) {
		// synchronized keeps lines from different threads from interleaving; every message ends in
		// a newline because the server reads one object per line.
		Socket s = socket;
		if (s == null)
			return false;
		try {
			OutputStream out = s.getOutputStream();
			out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void close(Socket s) {
		// The field is cleared only if it still refers to s, so closing an old socket never drops
		// a newer one.
		if (socket == s)
			socket = null;
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Closes the connection; with notify the listeners hear code as a disconnect, with relogin the
	 * same user logs in again.
	 */
	public void stop(boolean notify, int code, boolean relogin) {
		// Cleared first, so isRunning is already false when the listeners hear about it.
		loggedIn = false;
		Socket s = socket;
		if (s != null)
			close(s);
		TcpSender.getInstance().stop(0);
		if (notify)
			notifyListeners(0, code);
		// relogin reuses the current static credentials through onStartCommand, which does nothing
		// if a login is already starting.
		if (relogin)
			onStartCommand(null, 0, 0);
	}

	@Override
	public void onDestroy() {
		// Closing on destroy does not notify the listeners.
		stop(false, 0, false);
		if (service == this)
			service = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
