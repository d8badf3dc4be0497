/*
 * Central SDK entry point: a single shared instance checks arguments and service state, then
 * routes each request to a UDP sender for the local network or a TCP sender for the cloud
 * connection. Calls return 0 or the sender's result on success, and a negative code when refused.
 * The codes are -1 before init(), -8 for bad arguments, -3 when DeviceManager.contains fails, -6
 * when no stored device has the id, -4 when the needed service is not running, -9 when TCP is
 * needed but not supported, -10 when the cloud is not ready or there is no app key, and -7 when a
 * service is already running. init() must come first, start() launches the UDP service,
 * startCloudWithId() the TCP service, and stop() tears both down.
 */
package io.xlink.wifi.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import io.xlink.wifi.sdk.f.CommandDispatcher;
import io.xlink.wifi.sdk.f.DeviceState;
import io.xlink.wifi.sdk.f.DeviceStateEvent;
import io.xlink.wifi.sdk.f.LegacySessionRequest;
import io.xlink.wifi.sdk.f.ResultInfo;
import io.xlink.wifi.sdk.f.SessionRequest;
import io.xlink.wifi.sdk.g.CommandCallback;
import io.xlink.wifi.sdk.g.ListenerRegistry;
import io.xlink.wifi.sdk.g.ResultListener;
import io.xlink.wifi.sdk.h.SdkConfig;
import io.xlink.wifi.sdk.i.CloudManager;
import io.xlink.wifi.sdk.i.DeviceManager;
import io.xlink.wifi.sdk.j.EventBus;
import io.xlink.wifi.sdk.j.TcpSender;
import io.xlink.wifi.sdk.k.UdpSender;
import io.xlink.wifi.sdk.l.BytesCallback;
import io.xlink.wifi.sdk.l.DataCallback;
import io.xlink.wifi.sdk.l.DiscoverCallback;
import io.xlink.wifi.sdk.l.ErrorCallback;
import io.xlink.wifi.sdk.l.EventListener;
import io.xlink.wifi.sdk.l.RenameCallback;
import io.xlink.wifi.sdk.l.RequestCallback;
import io.xlink.wifi.sdk.l.ResultCallback;
import io.xlink.wifi.sdk.l.SessionCallback;
import io.xlink.wifi.sdk.m.Logger;
import io.xlink.wifi.sdk.m.Utils;

import org.json.JSONObject;

/**
 * Xlink sdk 与设备通讯 统一入口类
 */
public final class Agent {

	/**
	 * Set to true only by init() and never cleared in this class; almost every call returns -1
	 * until it is set.
	 */
	protected static boolean sInitialized = false;
	/**
	 * Nothing here changes it, so isEnabled() reports true.
	 */
	private static boolean sEnabled = true;

	/**
	 * The instance is built once, when getInstance() first touches this holder class.
	 */
	private static class InstanceHolder {
		private static Agent instance = new Agent();
	}

	/**
	 * Copied into each session request that startSession creates, so changing it affects only
	 * sessions started afterwards.
	 */
	private boolean notifyOnReply = false;

	/**
	 * 从json 对象构建Device对象
	 * 
	 * @param json
	 * @return
	 */
	public static Device fromJson(JSONObject json) {
		// A null object returns null without reaching the factory.
		if (json == null)
			return null;
		return DeviceFactory.getInstance().parse(json);
	}

	/**
	 * 初始化context
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// The stored context is what every later service start and stop Intent uses, so init()
		// must precede start(), startCloudWithId() and stop().
		Utils.context = context;
		Utils.init();
		sInitialized = true;
	}

	/**
	 * Argument checks come first, so null data or callback gives -8 even before initialization.
	 * Returns -3 when the device is not registered (a null device too), -2 without UDP support.
	 */
	private int sendRaw(final Device device, byte len, byte[] data, int command, DataCallback callback) {
		if (data == null || callback == null)
			return -8;
		if (!sInitialized)
			return -1;
		if (!DeviceManager.getInstance().contains(device)) {
			return -3;
		}
		if (device == null) {
			return -6;
		}
		if (!device.isUdpSupported()) {
			return -2;
		}
		// The length byte and command pass through unchanged; sendData always passes a length of
		// 0.
		return UdpSender.getInstance().sendBytes(device, len, data, command, callback);
	}

	private int sendWithResultCallback(Device device, final int seq, final ResultCallback callback) {
		if (!sInitialized)
			return -1;
		// Sequence numbers must lie in 1..999999999, the largest nine-digit value; zero and
		// negatives give -8.
		if (seq <= 0 || seq > 999999999)
			return -8;

		if (!DeviceManager.getInstance().contains(device)) {
			return -3;
		}
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null) {
			return -6;
		}

		// Seq and tag are written to the object passed in, while the send uses the copy looked up
		// by id.
		device.setSeq(seq);
		device.setTag(String.valueOf(seq));
		// RetryCallback sits between sender and caller, so a successful reply from a version 3+
		// device triggers a follow-up request before the caller is told.
		return UdpSender.getInstance().sendWithResult(device2, seq, new RetryCallback(callback, seq));
	}

	public int sendWithResult(Device device, int seq, ResultCallback callback) {
		// Version 2+ devices take the sequence path; older ones fall back to the string path with
		// the seq as both header and value. For example, seq 42 becomes "42", which fails that
		// method's three-character minimum and yields -8.
		if (device.getVersion() >= 2) {
			if (!CloudManager.getInstance().isReady())
				return -10;
			if (seq <= 0 || seq > 999999999)
				return -8;
			if (!sInitialized)
				return -1;
			if (!DeviceManager.getInstance().contains(device)) {
				return -3;
			}
			Device device2 = DeviceManager.getInstance().getDevice(device.getId());
			if (device2 == null) {
				return -6;
			}
			return sendWithResultCallback(device2, seq, callback);
		}
		return sendStringWithCallback(device, "" + seq, "" + seq, callback);
	}

	/**
	 * 发送字节命令, 命令转换后的长度不能超过16字节
	 * 
	 * @param device
	 * @param command
	 * @param handler
	 * @return
	 */
	public int sendBytesString(final Device device, String command, final BytesCallback handler) {
		if (device == null || TextUtils.isEmpty(command))
			return -8;
		byte[] data = Utils.stringToBytes(command);
		// The command is converted before any state check, so a command longer than 16 bytes gives
		// -8 even when the SDK is not ready.
		if (data.length > 16)
			return -8;
		if (!CloudManager.getInstance().isReady())
			return -10;
		if (!sInitialized)
			return -1;
		if (!XlinkTcpService.isRunning() && !XlinkUdpService.isRunning())
			return -4;
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null)
			return -6;

		// UDP wins whenever both the device and the UDP service allow it; TCP is tried only
		// otherwise.
		if (device2.isUdpSupported() && XlinkUdpService.isRunning()) {
			return UdpSender.getInstance().sendBytes(device, data, handler);
		}

		if (!device2.isTcpSupported())
			return -9;

		if (XlinkTcpService.isRunning()) {
			return TcpSender.getInstance().sendBytes(device, data, handler);
		}
		// Reached when the device supports TCP but the UDP path could not be used and the TCP
		// service is not running.
		return -4;
	}

	public int sendData(Device device, byte[] data, int command, DataCallback callback) {
		if (data == null || callback == null)
			return -8;
		if (!CloudManager.getInstance().isReady())
			return -10;
		if (!sInitialized)
			return -1;
		if (!DeviceManager.getInstance().contains(device)) {
			return -3;
		}
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null) {
			return -6;
		}
		// Link type 0 selects the local path through sendRaw, and there a device without UDP
		// support gets -2 rather than a TCP attempt. Any other link type goes to TCP when the
		// cloud service runs.
		if (XlinkUdpService.isRunning() && device2.getLinkType() == 0) {
			return sendRaw(device2, (byte) 0, data, command, callback);
		}
		if (XlinkTcpService.isRunning()) {
			if (!device2.isTcpSupported())
				return -9;
			return TcpSender.getInstance().sendBytes(device2, (byte) 0, data, callback, command);
		}
		return -4;
	}

	@Deprecated
	private int sendWithStringValue(Device device, String command, String value, ResultCallback callback) {
		if (!sInitialized)
			return -1;
		if (TextUtils.isEmpty(command) || TextUtils.isEmpty(value) || callback == null)
			return -8;
		if (!DeviceManager.getInstance().contains(device)) {
			return -3;
		}
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null) {
			return -6;
		}

		// The tag keeps the raw value; the seq changes only when the value parses as an int,
		// otherwise it keeps its previous value.
		device.setTag(value);
		try {
			device.setSeq(Integer.parseInt(value));
		} catch (Exception e) {
		}
		return UdpSender.getInstance().sendStringValue(device2, command, value, callback);

	}

	public static int sendViaUdp(Device device, ResultListener listener) {
		if (!sInitialized)
			return -1;
		if (!XlinkUdpService.isRunning())
			return -4;
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null)
			return -6;
		// The outcome arrives later through the listener; 0 only means the probe was handed to the
		// sender.
		UdpSender.getInstance().sendToListener(device, listener);
		return 0;
	}

	public int sendCommand(Device device, int command, CommandCallback callback, int type) {
		// Zero is accepted here, unlike the seq in sendWithResult; the valid range is
		// 0..999999999.
		if (command >= 0 && command <= 999999999) {
			if (!sInitialized)
				return -1;
			if (!DeviceManager.getInstance().contains(device)) {
				return -3;
			}
			if (!XlinkUdpService.isRunning()) {
				return -4;
			}
			Device device2 = DeviceManager.getInstance().getDevice(device.getId());
			if (device2 == null) {
				return -6;
			}
			UdpSender.getInstance().sendCommand(device2, command, callback, type);
			return 0;
		}
		return -8;
	}

	protected int sendCommand(Device device, String command, CommandCallback callback, int type) {
		// Unlike the int overload, this one also refuses a null callback.
		if (!TextUtils.isEmpty(command) && callback != null) {
			if (!sInitialized)
				return -1;
			if (!DeviceManager.getInstance().contains(device)) {
				return -3;
			}
			if (!XlinkUdpService.isRunning()) {
				return -4;
			}
			Device device2 = DeviceManager.getInstance().getDevice(device.getId());
			if (device2 == null) {
				return -6;
			}
			UdpSender.getInstance().sendCommand(device2, command, callback, type);
			return 0;
		}
		return -8;
	}

	/**
	 * 方式二发送
	 * 
	 * @param device
	 * @param header
	 * @param value
	 * @param callback
	 * @return
	 */
	@Deprecated
	public int sendStringWithCallback(Device device, final String header, final String value,
			final ResultCallback callback) {
		if (!CloudManager.getInstance().isReady()) {
			return -10;
		}

		// The value must be at least three characters, so "7" or "42" give -8.
		if (TextUtils.isEmpty(value) || value.length() < 3 || callback == null) {
			return -8;
		}
		if (!sInitialized)
			return -1;
		if (!DeviceManager.getInstance().contains(device)) {
			return -3;
		}
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null) {
			return -6;
		}
		// Routing order: direct UDP when the UDP service runs and the device supports it; -4 when
		// neither service runs; TCP (or -9) when only TCP runs; otherwise the UDP service runs but
		// the device lacks UDP, and it is probed first.
		if (XlinkUdpService.isRunning() && device2.isUdpSupported()) {

			return sendWithStringValue(device2, header, value, callback);
		}

		if (!XlinkUdpService.isRunning() && !XlinkTcpService.isRunning())
			return -4;
		if (!XlinkUdpService.isRunning() && XlinkTcpService.isRunning()) {
			if (device2.isTcpSupported()) {

				return TcpSender.getInstance().sendStringValue(device2, header, value, callback,
						SdkConfig.defaultTarget);
			} else {
				return -9;
			}
		}

		if (XlinkUdpService.isRunning()) {
			XlinkTcpService.isRunning();
		}

		// A non-numeric value leaves seq at -1. For example, "abc" stores seq -1, tag "-1" and
		// status -1 on the caller's device.
		int seq = -1;
		try {
			seq = Integer.parseInt(value);
		} catch (Exception e) {
		}
		device.setSeq(seq);
		device.setTag(String.valueOf(seq));
		device.setStatus(seq);
		// probe the device over UDP first, then send the value over UDP or TCP depending on the result
		return sendViaUdp(device2, new ResultListener() {

			@Override
			public void onResult(ResultInfo result) {
				// Code 0 retries over UDP. Code -100 prefers TCP, then UDP, and uses code 3 when
				// TCP runs but the device lacks it and UDP is down. Any other code returns without
				// calling the callback at all.
				switch (result.code) {
				case 0:
					if (sendWithStringValue(result.device, header, value, callback) < 0) {
						// Turning a failed send into -100 makes the break below report it through
						// the callback.
						result.code = -100;
					} else {
						return;
					}
					break;

				case -100:
					if (XlinkTcpService.isRunning()) {
						if (result.device.isTcpSupported()) {
							TcpSender.getInstance().sendStringValue(result.device, header, value, callback,
									SdkConfig.defaultTarget);

							return;
						} else if (isUdpConnected()) {
							if (sendWithStringValue(result.device, header, value, callback) < 0) {
								result.code = -100;
							} else {
								return;
							}
						} else {
							result.code = 3;
						}
					} else {
						if (sendWithStringValue(result.device, header, value, callback) < 0) {
							result.code = -100;
						} else {
							return;
						}
					}
					break;
				default:
					return;
				}

				// Reached only when every attempt failed or no transport fits; successful sends
				// return earlier and leave reporting to the sender.
				callback.onResult(result);
			}
		});
	}

	/**
	 * 添加一个设备
	 * 
	 * @param device
	 * @return
	 */
	public int addDevice(Device device) {
		// Duplicates are refused with -3; new devices start with both link states at -1.
		if (DeviceManager.getInstance().contains(device))
			return -3;
		device.setUdpState(-1);
		device.setTcpState(-1);
		DeviceManager.getInstance().add(device);
		return 0;

	}

	private void stopCloudService(int count) {
		if (XlinkTcpService.isRunning()) {
			// The sender is stopped first, with a 100 ms pause, and only then the service itself.
			TcpSender.getInstance().stop(count);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		// Set before the service stops; startCloudService clears it again.
		XlinkTcpService.stopRequested = true;
		if (XlinkTcpService.getService() != null) {
			XlinkTcpService.getService().stop(false, 0, false);
		}
		Intent intent = new Intent(Utils.context, XlinkTcpService.class);
		Utils.context.stopService(intent);
		log("stop cloud Service");

	}

	/**
	 * 开始连接云服务
	 * 
	 * @param userId
	 * @param userKey
	 * @return
	 */
	public int startCloudWithId(int userId, String userKey) {
		if (userId == 0 || TextUtils.isEmpty(userKey))
			return -8;
		if (!sInitialized)
			return -1;
		// A start that is still in progress also counts as running; CloudManager is reset only
		// after these checks pass.
		if (XlinkTcpService.isRunning() || XlinkTcpService.starting) {
			return -7;
		}
		if (userId == 0 || TextUtils.isEmpty(userKey)) {
			return -8;
		}
		CloudManager.getInstance().reset();
		startCloudService(userId, userKey);
		return 0;
	}

	private void startCloudService(int userId, String userKey) {
		// Credentials reach the service through static fields, which stop() clears.
		XlinkTcpService.userId = userId;
		XlinkTcpService.userKey = userKey;
		XlinkTcpService.stopRequested = false;
		Intent intent = new Intent(Utils.context, XlinkTcpService.class);
		try {
			// On Android 8 and later the platform refuses to start a service from a background
			// app, so the start is skipped and only logged; startCloudWithId still returns 0 in
			// that case.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					&& Utils.isAppInBackground(Utils.context)) {
				log("The phone is Build.VERSION_CODES.O,and app is in background ,cant to start service.");
			} else {
				Utils.context.startService(intent);
				log("start cloud Service");
			}
		} catch (Exception e) {
			log("start service exception...");
		}

	}

	private static void log(String data) {
		Logger.log("XlinkAgent", data);

	}

	private void startInnerService() {
		// As with the cloud service, a background start on Android 8+ is only logged and start()
		// still returns 0.
		XlinkUdpService.stopRequested = false;
		Intent intent = new Intent(Utils.context, XlinkUdpService.class);
		log("start inner service");

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					&& Utils.isAppInBackground(Utils.context)) {
				log("The phone is Build.VERSION_CODES.O,and app is in background ,cant to start service.");
			} else {
				Utils.context.startService(intent);
			}
		} catch (Exception e) {
			log("start service exception...");
		}

	}

	static void logInfo(String info) {
		log(info);
	}

	/**
	 * 是否开启日志
	 * 
	 * @param enabled
	 */
	public static void setLogEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	/**
	 * Routes like sendDirect but carries the listener; the TCP branch passes the caller's object,
	 * not the stored copy.
	 */
	protected int sendToDevice(Device device, ResultListener listener) {
		if (!CloudManager.getInstance().isReady()) {

			return -10;

		}
		if (!XlinkTcpService.isRunning() && !XlinkUdpService.isRunning())
			return -4;
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null) {
			return -6;
		}
		if (device2.isUdpSupported() && XlinkUdpService.isRunning()) {
			CommandDispatcher.getInstance().send(device2, listener);
		} else {
			if (!device2.isTcpSupported()) {
				return -9;
			}
			if (XlinkTcpService.isRunning()) {
				TcpSender.getInstance().sendWithListener(device, 0, listener, 7);
			} else {
				return -4;
			}
		}

		return 0;
	}

	private Agent() {
	}

	/**
	 * 获取唯一实例
	 * 
	 * @return
	 */
	public static Agent getInstance() {

		return InstanceHolder.instance;
	}

	/**
	 * 返回是否启用状态
	 */
	public static boolean isEnabled() {
		return sEnabled;
	}

	/**
	 * 开始一个session，执行相应的回调
	 * 
	 * @param device
	 * @param command
	 * @param callback
	 * @return
	 */
	@Deprecated
	public int startSession(Device device, int command, SessionCallback callback) {
		if (!sInitialized)
			return -1;
		// Version 2+ uses SessionRequest with the int command; older devices get
		// LegacySessionRequest with its decimal string, e.g. 5 becomes "5". The request's start()
		// result is returned.
		if (device.getVersion() >= 2) {
			SessionRequest request = new SessionRequest(device, command, callback);
			request.setNotifyOnReply(notifyOnReply);
			return request.start();
		}
		LegacySessionRequest legacyRequest = new LegacySessionRequest(device, "" + command, callback);
		legacyRequest.setNotifyOnReply(notifyOnReply);
		return legacyRequest.start();
	}

	/**
	 * 开始一个session，执行相应的回调
	 * 
	 * @param device
	 * @param callback
	 * @return
	 */
	public int startSession(Device device, SessionCallback callback) {
		if (!sInitialized)
			return -1;
		if (device.getVersion() >= 2) {
			// This overload takes the command and key from the device itself.
			SessionRequest request = new SessionRequest(device, device.getCommand(), device.getKey(), callback);
			request.setNotifyOnReply(notifyOnReply);
			return request.start();
		}
		LegacySessionRequest legacyRequest = new LegacySessionRequest(device, "" + device.getCommand(), callback);
		legacyRequest.setNotifyOnReply(notifyOnReply);
		return legacyRequest.start();
	}

	private void postDeviceEvent(Device device) {
		DeviceState deviceState = CommandDispatcher.getInstance().getState(device);
		// An event is posted only when the dispatcher holds a state for the device.
		if (deviceState != null) {
			DeviceStateEvent deviceStateEvent = new DeviceStateEvent(deviceState);

			EventBus.getInstance().post(deviceStateEvent);
		}
	}

	/**
	 * While the asynchronous shutdown runs, further calls to stopInnerService return at once; the
	 * task resets this flag when done.
	 */
	boolean stopping = false;

	private void stopInnerService() {
		if (stopping)
			return;
		stopping = true;
		XlinkUdpService.stopRequested = true;

		// Devices get their state events 30 ms apart, so ten devices take about 300 ms before the
		// service stops. The device list is cleared last, after the loop has read it.
		Utils.runAsync(new Runnable() {

			@Override
			public void run() {
				for (Device device : DeviceManager.getInstance().getDevices()) {
					postDeviceEvent(device);
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
					}
				}

				if (XlinkUdpService.getService() != null) {

					XlinkUdpService.getService().stop(false, 0);
				}
				Intent intent = new Intent(Utils.context, XlinkUdpService.class);

				Utils.context.stopService(intent);

				stopping = false;
				logInfo("stop inner service");
				DeviceManager.getInstance().clear();
			}
		});
	}

	/***
	 * 设置模式
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		SdkConfig.mode = mode;
	}

	/**
	 * 默认云服务连接是否连接
	 * 
	 * @return
	 */
	public boolean isTcpConnected() {
		return XlinkTcpService.isRunning();
	}

	/**
	 * Set by stop() and cleared by start(); nothing in this class reads it.
	 */
	public boolean stopped = false;

	public synchronized void stop() {
		if (!sInitialized)
			return;
		// Credentials are cleared and the cloud released before anything stops. The 300 ms sleep
		// follows the start of the asynchronous UDP shutdown, not its end, and the event bus stops
		// last.
		stopped = true;
		
		XlinkTcpService.userId = 0;
		XlinkTcpService.userKey = null;
		
		CloudManager.getInstance().release();
		stopInnerService();
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		stopCloudService(0);

		EventBus.getInstance().stop();
	}

	/**
	 * 注册监听
	 */
	public void registerListener(EventListener eventListener) {
		// Listeners are keyed by class name, so a second listener of the same class replaces the
		// first, and unregistering any instance of that class removes the entry.
		ListenerRegistry.register(eventListener.getClass().getName(), eventListener);
	}

	/**
	 * 注销监听
	 */
	public void unregisterListener(EventListener eventListener) {
		ListenerRegistry.unregister(eventListener.getClass().getName());
	}

	/**
	 * 清空设备列表.
	 */
	public void clearDevices() {
		DeviceManager.getInstance().clear();
	}

	public int sendWithCallback(Device device, int command, RequestCallback callback) {
		// Devices below version 3 get -8 before any other check.
		if (device.getVersion() >= 3) {

			if (!CloudManager.getInstance().isReady())
				return -10;
		} else {
			return -8;
		}
		if (command < 0 || command > 999999999)
			return -8;
		if (!sInitialized)
			return -1;
		if (!DeviceManager.getInstance().contains(device)) {
			return -3;
		}
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null) {
			return -6;
		}

		return UdpSender.getInstance().sendRequest(device2, command, callback);

	}

	public int start() {
		// The flag is cleared even when this returns -1, and CloudManager is reset even when it
		// then returns -7.
		stopped = false;
		if (!sInitialized)
			return -1;
		CloudManager.getInstance().reset();

		if (XlinkUdpService.isRunning())
			return -7;
		startInnerService();

		return 0;
	}

	public int removeDevice(String id) {
		if (id == null)
			return -8;
		// Returns 0 whether or not the id was stored.
		DeviceManager.getInstance().remove(id);
		return 0;
	}

	/**
	 * 设备改名
	 * 
	 * @param device
	 * @param name
	 * @param callback
	 * @return
	 */
	public int renameDevice(Device device, String name, RenameCallback callback) {
		if (TextUtils.isEmpty(name) || callback == null)
			return -8;
		if (!sInitialized)
			return -1;
		if (!XlinkUdpService.isRunning())
			return -4;
		// No contains check here; only the lookup by id must succeed.
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null)
			return -6;
		return UdpSender.getInstance().sendRename(device2, name, callback);
	}

	/**
	 * 查找局域网内设备
	 * 
	 * @return
	 */
	public int sendUdpDiscover(String token, DiscoverCallback discoverCallback) {
		if (!sInitialized)
			return -1;
		if (!CloudManager.getInstance().isReady())
			return -10;
		if (!XlinkUdpService.isRunning()) {
			return -4;
		}

		if (TextUtils.isEmpty(token))
			return -8;
		// A missing app key reuses -10, the same code as an unready cloud.
		if (TextUtils.isEmpty(Utils.getAppKey())) {
			return -10;
		}
		// The callback is registered before the discover packet goes out, so it is in place when
		// replies arrive.
		ListenerRegistry.addDiscoverCallback(discoverCallback);
		UdpSender.getInstance().sendDiscover(token);
		return 0;
	}

	/**
	 * 是否使用udp进行连接
	 * 
	 * @return
	 */
	public boolean isUdpConnected() {
		return XlinkUdpService.isRunning();
	}

	/**
	 * Same routing as sendToDevice, but without a listener, so no result is reported back.
	 */
	public int sendDirect(Device device) {
		if (!CloudManager.getInstance().isReady()) {
			return -10;
		}
		if (!XlinkTcpService.isRunning() && !XlinkUdpService.isRunning()) {

			return -4;
		}

		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null) {

			return -6;
		}
		if (device2.isUdpSupported() && XlinkUdpService.isRunning()) {
			// 优先使用UDP
			CommandDispatcher.getInstance().send(device2, null);
			return 0;
		} else {
			if (!device2.isTcpSupported()) {
				return -9;
			}

			if (XlinkTcpService.isRunning()) {
				TcpSender.getInstance().sendWithListener(device, 0, null, 7);
			} else {
				return -4;
			}
		}

		return 0;

	}

	public int sendWithHandler(Device device, int command, ErrorCallback handler) {

		// Version 2+ devices need the TCP service; older ones go to sendStringLegacy with the
		// command's decimal string.
		if (device.getVersion() >= 2) {
			if (!sInitialized)
				return -1;
			if (command < 0 || command > 999999999)
				return -8;
			if (!DeviceManager.getInstance().contains(device)) {
				return -3;
			}
			if (!XlinkTcpService.isRunning()) {
				return -4;
			}
			Device device2 = DeviceManager.getInstance().getDevice(device.getId());
			if (device2 == null) {
				return -6;
			}
			TcpSender.getInstance().sendWithHandler(device2, command, handler);

		} else {
			return sendStringLegacy(device, "" + command, handler);
		}

		return 0;

	}

	/**
	 * The parameter sets notifyOnReply, which startSession passes to each new request.
	 */
	public void setNotifyOnReply(boolean onlyCount) {
		this.notifyOnReply = onlyCount;
	}

	@Deprecated
	public int sendStringLegacy(Device device, String value, ErrorCallback callback) {
		if (!sInitialized)
			return -1;
		if (TextUtils.isEmpty(value))
			return -8;
		if (!DeviceManager.getInstance().contains(device)) {
			return -3;
		}
		// TCP only: with just the UDP service running this returns -4.
		if (!XlinkTcpService.isRunning()) {
			return -4;
		}
		Device device2 = DeviceManager.getInstance().getDevice(device.getId());
		if (device2 == null) {
			return -6;
		}

		TcpSender.getInstance().sendStringHandler(device2, value, callback);

		return 0;
	}

}
