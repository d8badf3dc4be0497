/*
 * Wraps the xlink SDK Agent singleton. The constructor configures the Agent, and start registers
 * one shared event listener, starts the LAN service and logs in to the cloud. That listener routes
 * pipe data to MessageManager and turns data-point updates, server notifications and login results
 * into DeviceCache changes and bus events. subscribe and subscribeAll discover devices over UDP,
 * and handleDevice checks each device against a key derived from the user id. connectDevice then
 * registers the device with the Agent and reports it to the single DeviceStateListener. stop
 * detaches the listener, and login and disconnect do nothing until start runs again.
 */
package com.cyrafen.lib.core.session;

import android.content.Intent;

import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.GsonUtils;
import com.cyrafen.lib.core.R;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.model.busevent.DeviceStateChangeEvent;
import com.cyrafen.lib.core.model.busevent.UnSubscribeEvent;
import com.cyrafen.lib.core.model.busevent.XlinkLoginEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.DeviceStateBean;
import com.cyrafen.lib.core.model.server.SubscribeMsgBean;
import com.cyrafen.lib.core.session2.ProviderAuthority;
import com.cyrafen.lib.core.session2.SessionNavigator;
import com.google.gson.stream.JsonReader;
import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.Agent;
import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.e.DataPoint;
import io.xlink.wifi.sdk.e.EventNotify;
import io.xlink.wifi.sdk.l.DiscoverCallback;
import io.xlink.wifi.sdk.l.ErrorCallback;
import io.xlink.wifi.sdk.l.EventListener;
import io.xlink.wifi.sdk.l.RequestCallback;
import io.xlink.wifi.sdk.l.ResultCallback;
import io.xlink.wifi.sdk.l.SessionCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.StringReader;
import java.util.List;

/**
 * 点到点会话连接
 */
public final class CloudSession {

    /**
     * Static, so the listener is registered at most once however many times start runs.
     */
    private static boolean sdkListenerAttached;
    private DeviceStateListener deviceListener;
    /**
     * Valid only while lastUserId equals the current user id; getCloudKey recomputes it when they
     * differ.
     */
    private int cachedUserKey;
    /**
     * Set by start and cleared by stop; login and disconnect do nothing while it is false.
     */
    private static boolean hasSession;
    /**
     * Set and cleared within the same call, so it only blocks a second call made while the Agent
     * call is still running.
     */
    private boolean stopping = false;
    private boolean starting = false;

    /**
     * Starting at -1 makes the first getCloudKey call compute the key, unless the user id is
     * itself -1.
     */
    private int lastUserId = -1; // 用户登录ID

    /**
     * The single listener instance that start registers and stop unregisters.
     */
    private EventListener sdkListener = new EventListener() {
        @Override
        public void onDisconnect(int i) {
            Logger.t("sdk_log").d("cloud disconnect=onlogin" + i);
            // Code -3 retries the cloud login through login, which does nothing if TCP is already
            // connected. Code 3 logs out through SessionNavigator with the login_other_place
            // string. Other codes are only logged.
            if (i == -3) {
                login();
            } else if (i == 3) {
                SessionNavigator.logoutAndOpenFlash(R.string.login_other_place);
            }
        }

        // Left empty; online flags are changed by onDataPointUpdate and handleMessage instead.
        @Override
        public void onDeviceStateChanged(Device device, int i) {

        }

        @Override
        public void onDataPointUpdate(Device device, List<DataPoint> list, int i) {
            // updateDevice returns null for ids not in the cache, so updates from unknown devices
            // change nothing. A cached device that was offline is marked online and posts one
            // event; one already online posts nothing.
            DeviceBean output = DeviceCache.getInstance().updateDevice(device);
            if (output != null && !output.isOnline()) {
                output.setOnline(true);
                BusUtils.post(new DeviceStateChangeEvent(device.getId()));
            }
        }

        @Override
        public void onEventNotify(EventNotify rawMessage) {
            // Any exception while parsing a notification is dropped, for example a payload shorter
            // than two characters or malformed JSON, so the SDK callback always returns normally.
            try {
                handleMessage(rawMessage);
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onRecvPipeData(short order, Device device, byte[] bytes) {
            // Pipe data and synced pipe data both reach MessageManager unchanged.
            MessageManager.getInstance().onReceive(device, bytes);
        }

        @Override
        public void onLogin(int loginStatus) {
            Logger.t("sdk_log").d("login code=onlogin" + loginStatus);
            // Notify-on-reply is turned off after a successful login (status 0) and on for every
            // other status.
            Agent.getInstance().setNotifyOnReply(loginStatus != 0);
            // Status 0 posts event 1, -1 posts 2, -2 posts 3, and -100 posts 5; other statuses
            // post none of these. Event 4 follows in every case, so status -1 posts 2 and then 4.
            switch (loginStatus) {
                case -100:
                    XlinkLoginEvent event1 = new XlinkLoginEvent(5);
                    BusUtils.post(event1);
                    break;
                case -2:
                    XlinkLoginEvent event2 = new XlinkLoginEvent(3);
                    BusUtils.post(event2);
                    break;
                case -1:
                    XlinkLoginEvent event3 = new XlinkLoginEvent(2);
                    BusUtils.post(event3);

                    break;
                case 0:
                    XlinkLoginEvent event = new XlinkLoginEvent(1);
                    BusUtils.post(event);
                    break;
            }
            XlinkLoginEvent event4 = new XlinkLoginEvent(4);
            BusUtils.post(event4);
        }

        @Override
        public void onRecvPipeSyncData(short order, Device device, byte[] data) {
            MessageManager.getInstance().onReceive(device, data);
        }

        @Override
        public void onStart(int i) {
            Logger.t("sdk_log").d("login code=onStart" + i);
        }

        @Override
        public void onLocalDisconnect(int i) {
            Logger.t("sdk_log").d("local disconnect=onlogin" + i);
            // -2 starts the SDK's LAN service again.
            if (-2 == i) {
                Agent.getInstance().start();
            }
        }
    };

    public static boolean isLocalDevice(Device device) {
        return 1 == device.getUdpState();
    }

    /**
     * Message type 5 carries online/offline state, 6 carries subscription changes, and 3 carries
     * share notices; other types are ignored. Each branch decodes notifyData with the platform
     * charset and drops its first two characters before use.
     */
    private void handleMessage(EventNotify msg) {
        switch (msg.messageType) {
            case 5:
                JsonReader jsonReader = new JsonReader(new StringReader(new String(msg.notifyData).substring(2)));
                // Lenient mode lets Gson accept JSON that strict parsing would reject.
                jsonReader.setLenient(true);
                DeviceStateBean deviceStateBean = GsonUtils.gson.fromJson(jsonReader, DeviceStateBean.class);
                if (deviceStateBean == null)
                    return;
                // The device is found by its numeric id. The flag and event change only when the
                // state really flips: an offline notice for a device already offline, or for an
                // unknown id, returns with no event.
                if ("offline".equalsIgnoreCase(deviceStateBean.getType())) {
                    DeviceBean deviceBean = DeviceCache.getInstance().findByIndex(deviceStateBean.getDevice_id());
                    if (deviceBean == null || !deviceBean.isOnline()) return;
                    deviceBean.setOnline(false);
                    BusUtils.post(new DeviceStateChangeEvent(deviceBean.getXDevice().getId()));
                } else if ("online".equalsIgnoreCase(deviceStateBean.getType())) {
                    DeviceBean deviceBean = DeviceCache.getInstance().findByIndex(deviceStateBean.getDevice_id());
                    if (deviceBean == null || deviceBean.isOnline()) return;
                    deviceBean.setOnline(true);
                    BusUtils.post(new DeviceStateChangeEvent(deviceBean.getXDevice().getId()));
                }
                break;
            case 6:
                Logger.t("sdk_log").d("===type====" + msg.messageType + "=====id=====" + msg.fromId + "===========" + new String(msg.notifyData), new Object[0]);
                JsonReader reader = new JsonReader(new StringReader(new String(msg.notifyData).substring(2)));
                reader.setLenient(true);
                SubscribeMsgBean bean = GsonUtils.gson.fromJson(reader, SubscribeMsgBean.class);
                if (bean != null) {
                    // Only sub 0 acts. Its share is cancelled even when the device is not cached;
                    // a cached device is then removed from both the cache and the Agent before
                    // UnSubscribeEvent is posted.
                    if (bean.getSub() == 0) {
                        ShareDeviceManager.getInstance().cancelShareForDevice(bean.getDevice_id());
                        DeviceBean deviceBean = DeviceCache.getInstance().findByIndex(bean.getDevice_id());
                        if (deviceBean == null) return;
                        DeviceCache.getInstance().removeByKey(deviceBean.getXDevice().getId());
                        BusUtils.post(new UnSubscribeEvent(deviceBean));
                    }
                }
                break;
            case 3:
                Logger.t("sdk_log").d("===type====" + msg.messageType + "=====id=====" + msg.fromId + "===========" + new String(msg.notifyData), new Object[0]);
                // The payload goes out as a string extra through LocalBroadcastManager, which
                // delivers only to receivers inside this app process.
                Intent intent = new Intent("com.cyrafen.share.device.notify.msg");
                intent.putExtra("share_device_notify_msg", new String(msg.notifyData).substring(2));
                LocalBroadcastManager.getInstance(ActivityUtils.getApp()).sendBroadcast(intent);
                break;
        }
    }

    /**
     * 校验设备归属后建立连接
     */
    private void handleDevice(final Device device) {
        // A device whose command does not match the user-derived cloud key is reported to the
        // listener as unsubscribed with a null bean, so listeners must accept null.
        if (device.getCommand() != getCloudKey()) {
            notifyListener(false, null);
            return;
        }
        // From version 3 a device without an access key first gives it for the subscription key,
        // and it is stored before connecting.
        if (device.getVersion() >= 3 && device.getKey() <= 0) {
            Agent.getInstance().sendWithCallback(device, device.getCommand(), new RequestCallback() {
                @Override
                public void onResult(Device target, int i, int i1) {
                    // The second result value becomes the device status, and connectDevice runs
                    // whatever the result.
                    device.setStatus(i1);
                    connectDevice(device);
                }
            });
        } else {
            connectDevice(device);
        }

    }

    /**
     * Set by subscribe and cleared by subscribeAll or a successful connect. While it is true, a
     * nonzero connect result makes connectDevice try again at once.
     */
    private boolean subscribing = false;

    /**
     * 建立连接
     */
    private void connectDevice(final Device device) {
        // Without a cloud TCP connection no send is made; the device is taken from the cache or
        // added to it, and reported as subscribed straight away.
        if (isCloudReady()) {
            Agent.getInstance().sendWithHandler(device, device.getKey(), new ErrorCallback() {
                @Override
                public void onResult(Device target, int i) {
                    // Result 0 clears subscribing before notifying, so later failures are not
                    // retried, and it cancels any share for the device's numeric id.
                    if (i == 0) {
                        subscribing = false;
                        DeviceBean deviceBean = DeviceCache.getInstance().getOrCreate(device);
                        notifyListener(true, deviceBean);
                        ShareDeviceManager.getInstance().cancelShareForDevice(device.getDeviceId());
                    } else if (subscribing) {
                        connectDevice(device);
                    }
                }
            });
        } else {
            notifyListener(true, DeviceCache.getInstance().getOrCreate(device));
        }
    }

    public void notifyListener(boolean subscribe, DeviceBean deviceBean) {
        if (deviceListener != null) deviceListener.onDeviceStateChanged(deviceBean, subscribe);
    }

    private int getCloudKey() {
        // The key is the decimal user id cut to its first nine characters, so parseInt never
        // overflows. For example, 1234567890 gives 123456789, and -1234567890 gives -12345678.
        if (lastUserId != UserSession.getInstance().getUserId()) {
            lastUserId = UserSession.getInstance().getUserId();
            String idStr = Integer.toString(lastUserId);
            if (idStr.length() > 9) {
                idStr = idStr.substring(0, 9);
            }
            cachedUserKey = Integer.parseInt(idStr);
        }
        return cachedUserKey;
    }

    private CloudSession() {
        // Private; the instance comes from InstanceProvider through getInstance. The setMode
        // argument is passed to the Agent as given.
        Agent.init(ActivityUtils.getApp());
        Agent.getInstance().setNotifyOnReply(true);
        Agent.setLogEnabled(false);
        Agent.getInstance().setMode(8000);
    }

    public static CloudSession getInstance() {
        return InstanceProvider.get(CloudSession.class);
    }

    public static boolean isCloudReady() {
        return Agent.getInstance().isTcpConnected();
    }

    /**
     * Passes straight to the Agent and returns its int result unchanged.
     */
    public int sendData(Device device, byte[] controlCommand, int timeout, io.xlink.wifi.sdk.l.DataCallback callback) {
        return Agent.getInstance().sendData(device, controlCommand, timeout, callback);
    }

    public void reset() {
    }

    public void setListener(DeviceStateListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void subscribe(final String authorKey, final String deviceKey) {
        subscribing = true;
        // Every discovered device refreshes its cached entry, but only the one whose id equals
        // deviceKey, ignoring case, goes on to handleDevice. A command of zero or more skips the
        // key send.
        Agent.getInstance().sendUdpDiscover(authorKey, new DiscoverCallback() {
            @Override
            public void onDiscover(final Device device) {
                DeviceCache.getInstance().updateDevice(device);
                if (device.getId().equalsIgnoreCase(deviceKey)) {
                    if (device.getCommand() < 0) {
                        // A device without a subscription key first gets the user's cloud key.
                        // handleDevice runs from the callback whatever the result.
                        Agent.getInstance().sendWithResult(device, getCloudKey(), new ResultCallback() {
                            @Override
                            public void onResult(Device target, int i, int i1) {
                                handleDevice(device);
                            }
                        });
                    } else {
                        handleDevice(device);
                    }
                }
            }
        });
    }

    public void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
    }

    public interface DeviceStateListener {
        void onDeviceStateChanged(DeviceBean deviceBean, boolean subscribe);
    }

    /**
     * With bind false, onBound fires at once and no session starts. With bind true, a negative
     * startSession return gives onBindFailed; otherwise onCancel fires immediately, and the
     * session callback may later also call onBound or onBindFailed.
     */
    public void bindDevice(boolean bind, final Device device, final BindCallback callback) {
        if (bind) {
            int output = Agent.getInstance().startSession(device, new SessionCallback() {
                @Override
                public void onResult(Device target, int i) {
                    DeviceCache.getInstance().updateDevice(target);
                    // A callback result of 0 or 1 is reported as bound; anything else is reported
                    // as a failure.
                    if (i == 1 || i == 0) {
                        callback.onBound(target);
                    } else {
                        callback.onBindFailed(target);
                    }
                }
            });
            if (output < 0) {
                callback.onBindFailed(device);
            } else {
                callback.onCancel();
            }
        } else {
            callback.onBound(device);
        }
    }

    public interface BindCallback {
        void onCancel();

        void onBindFailed(Device device);

        void onBound(Device device);
    }

    public void subscribeAll() {
        // Clearing subscribing means failed connects started here are not retried. Discovery runs
        // once for each key in ProviderAuthority.keys.
        this.subscribing = false;
        for (String k : ProviderAuthority.keys) {
            Agent.getInstance().sendUdpDiscover(k, new DiscoverCallback() {
                @Override
                public void onDiscover(final Device device) {
                    DeviceBean output = DeviceCache.getInstance().updateDevice(device);
                    // Connects only devices that are not yet cached and have a subscription key.
                    if (output == null && device.getCommand() > 0) {
                        handleDevice(device);
                    }
                }
            });
        }
    }

    /**
     * 避免多次初始化, 一对多保持唯一即可
     */
    public void start() {
        // The static flag keeps registration single, but the LAN start and the login below run on
        // every call.
        if (!sdkListenerAttached) {
            Agent.getInstance().registerListener(sdkListener);
            hasSession = true;
            sdkListenerAttached = true;
        }
        // Starts the SDK's LAN service if it is not running, then logs in to the cloud.
        this.disconnect();
        this.login();
    }

    public void login() {
        // Requires a prior start, no login already running, and no cloud TCP connection. The user
        // id and authorize value are read from UserSession at call time.
        if (hasSession && !starting && !isCloudReady()) {
            starting = true;
            Agent.getInstance().startCloudWithId(UserSession.getInstance().getUserId(), UserSession.getInstance().getAuthorize());
            starting = false;
        }
    }

    public void disconnect() {
        // Calls Agent.start only when a session exists, no such call is in progress, and UDP is
        // not connected.
        if (hasSession && !stopping && !Agent.getInstance().isUdpConnected()) {
            stopping = true;
            Agent.getInstance().start();
            stopping = false;
        }
    }

    public void stop() {
        if (sdkListenerAttached) {
            // Clearing hasSession before unregistering makes later login and disconnect calls do
            // nothing until start runs again. Agent.stop runs even when no listener was attached.
            hasSession = false;
            Agent.getInstance().unregisterListener(sdkListener);
            sdkListenerAttached = false;
        }
        deviceListener = null;
        Agent.getInstance().stop();
    }
}
