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
import com.orhanobut.logger.f_2;

import io.xlink.wifi.sdk.a;
import io.xlink.wifi.sdk.e.b_2;
import io.xlink.wifi.sdk.l.e_2;
import io.xlink.wifi.sdk.l.i_2;

import java.io.StringReader;
import java.util.List;

/**
 * 点到点会话连接
 */
public final class CloudSession {

    /**
     * Static, so the SDK listener is attached at most once. hasSession gates login and disconnect.
     */
    private static boolean sdkListenerAttached;
    private DeviceStateListener deviceListener;
    private int cachedUserKey;
    private static boolean hasSession;
    private boolean stopping = false;
    private boolean starting = false;

    private int lastUserId = -1; // 用户登录ID

    private i_2 sdkListener = new i_2() {
        @Override
        public void a(int i) {
            f_2.a("sdk_log").b("cloud disconnect=onlogin" + i);
            // -3 retries the login. 3 logs the user out and opens the login flow with the "logged
            // in elsewhere" message.
            if (i == -3) {
                login();
            } else if (i == 3) {
                SessionNavigator.logoutAndOpenFlash(R.string.login_other_place);
            }
        }

        @Override
        public void a(a device, int i) {

        }

        @Override
        public void a(a device, List<io.xlink.wifi.sdk.e.a> list, int i) {
            // Only cached devices are updated. The change event fires only on an actual
            // offline-to-online change.
            DeviceBean output = DeviceCache.getInstance().updateDevice(device);
            if (output != null && !output.isOnline()) {
                output.setOnline(true);
                BusUtils.register(new DeviceStateChangeEvent(device.i()));
            }
        }

        @Override
        public void a(b_2 rawMessage) {
            // Parse errors in pushed messages are swallowed, so one bad payload does not escape
            // the listener.
            try {
                handleMessage(rawMessage);
            } catch (Exception ignore) {
            }
        }

        @Override
        public void a(short order, a device, byte[] bytes) {
            MessageManager.getInstance().onReceive(device, bytes);
        }

        @Override
        public void b(int loginStatus) {
            f_2.a("sdk_log").b("login code=onlogin" + loginStatus);
            // Passes true to the SDK whenever the login status is nonzero.
            io.xlink.wifi.sdk.b_2.h().a(loginStatus != 0);
            switch (loginStatus) {
                case -100:
                    XlinkLoginEvent event1 = new XlinkLoginEvent(5);
                    BusUtils.register(event1);
                    break;
                case -2:
                    XlinkLoginEvent event2 = new XlinkLoginEvent(3);
                    BusUtils.register(event2);
                    break;
                case -1:
                    XlinkLoginEvent event3 = new XlinkLoginEvent(2);
                    BusUtils.register(event3);

                    break;
                case 0:
                    XlinkLoginEvent event = new XlinkLoginEvent(1);
                    BusUtils.register(event);
                    break;
            }
            // Event 4 is posted after every status, including ones the switch does not map.
            XlinkLoginEvent event4 = new XlinkLoginEvent(4);
            BusUtils.register(event4);
        }

        @Override
        public void b(short order, a device, byte[] data) {
            MessageManager.getInstance().onReceive(device, data);
        }

        @Override
        public void c(int i) {
            f_2.a("sdk_log").b("login code=onStart" + i);
        }

        @Override
        public void d(int i) {
            f_2.a("sdk_log").b("local disconnect=onlogin" + i);
            // -2 makes the SDK disconnect.
            if (-2 == i) {
                io.xlink.wifi.sdk.b_2.h().d();
            }
        }
    };

    public static boolean isLocalDevice(a device) {
        return 1 == device.f();
    }

    private void handleMessage(b_2 msg) {
        switch (msg.d) {
            case 5:
                // The payload text drops its first two characters before JSON parsing, and the
                // reader is put in lenient mode. Types 6 and 3 follow the same rule.
                d.a.a.a0.a jsonReader = new d.a.a.a0.a(new StringReader(new String(msg.e).substring(2)));
                jsonReader.a(true);
                DeviceStateBean deviceStateBean = GsonUtils.gson.a(jsonReader, DeviceStateBean.class);
                if (deviceStateBean == null)
                    return;
                if ("offline".equalsIgnoreCase(deviceStateBean.getType())) {
                    DeviceBean deviceBean = DeviceCache.getInstance().findByKey(deviceStateBean.getDevice_id());
                    // Each branch posts an event only when the online flag actually flips.
                    if (deviceBean == null || !deviceBean.isOnline()) return;
                    deviceBean.setOnline(false);
                    BusUtils.register(new DeviceStateChangeEvent(deviceBean.getXDevice().i()));
                } else if ("online".equalsIgnoreCase(deviceStateBean.getType())) {
                    DeviceBean deviceBean = DeviceCache.getInstance().findByKey(deviceStateBean.getDevice_id());
                    if (deviceBean == null || deviceBean.isOnline()) return;
                    deviceBean.setOnline(true);
                    BusUtils.register(new DeviceStateChangeEvent(deviceBean.getXDevice().i()));
                }
                break;
            case 6:
                f_2.a("sdk_log").a("===type====" + msg.d + "=====id=====" + msg.b + "===========" + new String(msg.e), new Object[0]);
                d.a.a.a0.a reader = new d.a.a.a0.a(new StringReader(new String(msg.e).substring(2)));
                reader.a(true);
                SubscribeMsgBean bean = GsonUtils.gson.a(reader, SubscribeMsgBean.class);
                if (bean != null) {
                    // sub 0 cancels any invite first. The cache removal and event happen only if
                    // the device is cached.
                    if (bean.getSub() == 0) {
                        ShareDeviceManager.getInstance().cancelInvite(bean.getDevice_id());
                        DeviceBean deviceBean = DeviceCache.getInstance().findByKey(bean.getDevice_id());
                        if (deviceBean == null) return;
                        DeviceCache.getInstance().removeByKey(deviceBean.getXDevice().i());
                        BusUtils.register(new UnSubscribeEvent(deviceBean));
                    }
                }
                break;
            case 3:
                f_2.a("sdk_log").a("===type====" + msg.d + "=====id=====" + msg.b + "===========" + new String(msg.e), new Object[0]);
                // Type 3 payloads are forwarded unparsed as a local broadcast.
                Intent intent = new Intent("com.cyrafen.share.device.notify.msg");
                intent.putExtra("share_device_notify_msg", new String(msg.e).substring(2));
                androidx.localbroadcastmanager.a.a.a(ActivityUtils.getApp()).a(intent);
                break;
        }
    }

    /**
     * 校验设备归属后建立连接
     */
    private void handleDevice(final a device) {
        // The device must carry the current user's cloud key. Otherwise the listener gets a
        // failure with a null bean.
        if (device.d() != getCloudKey()) {
            notifyListener(false, null);
            return;
        }
        // When p() >= 3 and n() <= 0, a value is fetched first and stored with h() before
        // connecting.
        if (device.p() >= 3 && device.n() <= 0) {
            io.xlink.wifi.sdk.b_2.h().a(device, device.d(), new io.xlink.wifi.sdk.l.b_2() {
                @Override
                public void a(a target, int i, int i1) {
                    device.h(i1);
                    connectDevice(device);
                }
            });
        } else {
            connectDevice(device);
        }

    }

    private boolean subscribing = false;

    /**
     * 建立连接
     */
    private void connectDevice(final a device) {
        // Without a ready cloud connection, the listener is notified with the cached bean
        // directly.
        if (isCloudReady()) {
            io.xlink.wifi.sdk.b_2.h().a(device, device.n(), new io.xlink.wifi.sdk.l.h_2() {
                @Override
                public void a(a target, int i) {
                    if (i == 0) {
                        subscribing = false;
                        DeviceBean deviceBean = DeviceCache.getInstance().getOrCreate(device);
                        notifyListener(true, deviceBean);
                        ShareDeviceManager.getInstance().cancelInvite(device.g());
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
        // Recomputed only when the user id changes. Ids longer than nine characters keep their
        // first nine. For example, 1234567890 becomes 123456789, which still fits in an int.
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

    /**
     * Configures the SDK once when the singleton is constructed.
     */
    private CloudSession() {
        io.xlink.wifi.sdk.b_2.a(ActivityUtils.getApp());
        io.xlink.wifi.sdk.b_2.h().a(true);
        io.xlink.wifi.sdk.b_2.b(false);
        io.xlink.wifi.sdk.b_2.h().a(8000);
    }

    public static CloudSession getInstance() {
        return InstanceProvider.get(CloudSession.class);
    }

    public static boolean isCloudReady() {
        return io.xlink.wifi.sdk.b_2.h().b();
    }

    public int sendData(a device, byte[] controlCommand, int timeout, io.xlink.wifi.sdk.l.f_2 callback) {
        return io.xlink.wifi.sdk.b_2.h().a(device, controlCommand, timeout, callback);
    }

    public void reset() {
    }

    public void setListener(DeviceStateListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void subscribe(final String authorKey, final String deviceKey) {
        subscribing = true;
        io.xlink.wifi.sdk.b_2.h().a(authorKey, new e_2() {
            @Override
            public void a(final a device) {
                DeviceCache.getInstance().updateDevice(device);
                // Only the device whose key matches deviceKey is handled, compared
                // case-insensitively. Every device seen still refreshes the cache.
                if (device.i().equalsIgnoreCase(deviceKey)) {
                    if (device.d() < 0) {
                        // A negative d() first sets the user's cloud key. handleDevice runs from
                        // the callback whatever the result.
                        io.xlink.wifi.sdk.b_2.h().a(device, getCloudKey(), new io.xlink.wifi.sdk.l.g_2() {
                            @Override
                            public void a(a target, int i, int i1) {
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

    public void bindDevice(boolean bind, final a device, final BindCallback callback) {
        if (bind) {
            int output = io.xlink.wifi.sdk.b_2.h().a(device, new io.xlink.wifi.sdk.l.a() {
                @Override
                public void a(a target, int i) {
                    DeviceCache.getInstance().updateDevice(target);
                    // A callback result of 0 or 1 is reported as a failure; anything else is
                    // reported as bound.
                    if (i == 1 || i == 0) {
                        callback.onBindFailed(target);
                    } else {
                        callback.onBound(target);
                    }
                }
            });
            if (output < 0) {
                callback.onBound(device);
            } else {
                callback.onCancel();
            }
        } else {
            callback.onBindFailed(device);
        }
    }

    public interface BindCallback {
        void onCancel();

        void onBound(a device);

        void onBindFailed(a device);
    }

    public void subscribeAll() {
        this.subscribing = false;
        for (String k : ProviderAuthority.keys) {
            io.xlink.wifi.sdk.b_2.h().a(k, new e_2() {
                @Override
                public void a(final a device) {
                    DeviceBean output = DeviceCache.getInstance().updateDevice(device);
                    // Connects only devices that are not yet cached and have a positive d().
                    if (output == null && device.d() > 0) {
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
        // The listener is attached only once, so repeated starts add no duplicate callbacks.
        if (!sdkListenerAttached) {
            io.xlink.wifi.sdk.b_2.h().a(sdkListener);
            hasSession = true;
            sdkListenerAttached = true;
        }
        // Disconnects before logging in, so start always begins a fresh session.
        this.disconnect();
        this.login();
    }

    public void login() {
        // The starting flag only blocks re-entrant calls made during the synchronous SDK login
        // call.
        if (hasSession && !starting && !isCloudReady()) {
            starting = true;
            io.xlink.wifi.sdk.b_2.h().a(UserSession.getInstance().getUserId(), UserSession.getInstance().getAuthorize());
            starting = false;
        }
    }

    public void disconnect() {
        if (hasSession && !stopping && !io.xlink.wifi.sdk.b_2.h().a()) {
            stopping = true;
            io.xlink.wifi.sdk.b_2.h().d();
            stopping = false;
        }
    }

    public void stop() {
        // Clears hasSession, so later login and disconnect calls do nothing until start runs
        // again.
        if (sdkListenerAttached) {
            hasSession = false;
            io.xlink.wifi.sdk.b_2.h().b(sdkListener);
            sdkListenerAttached = false;
        }
        deviceListener = null;
        io.xlink.wifi.sdk.b_2.h().e();
    }
}
