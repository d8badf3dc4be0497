package com.cyrafen.lib.core.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;

import io.xlink.wifi.sdk.RunningServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.XlinkCloud;

/**
 * What the cloud pushes over the SDK's connection reaches the device cache and the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RunningServices.App.class)
public class CloudSessionTest {

    private XlinkCloud cloud;
    private int userId;

    @Before
    public void setUp() throws Exception {
        cloud = XlinkCloud.shared();
        String account = "1390000" + (System.nanoTime() % 10000 + 10000);
        userId = cloud.addUser(account, "secret123");
        UserSession.getInstance().clearSession();
        UserSession.getInstance().saveLoginResponse(XlinkServerApi.getInstance().loginByPassword(account, "secret123").blockingFirst(), false);
        CloudSession.getInstance().start();
        await(CloudSession::isCloudReady);
    }

    @After
    public void tearDown() {
        CloudSession.getInstance().stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void devicePushesUpdateTheCachedDevice() throws Exception {
        int deviceId = cloud.addDevice(userId, "ACCF23001234");
        for (SubscribeDeviceBean bean : XlinkServerApi.getInstance().getSubscribedDevices(userId).blockingFirst()) {
            DeviceCache.getInstance().addDevice(DeviceCache.getInstance().fromSubscribeBean(bean));
        }
        DeviceBean device = DeviceCache.getInstance().findByIndex(deviceId);
        assertTrue(device.isOnline());

        cloud.setOnline(deviceId, false);
        await(() -> !device.isOnline());
        cloud.setOnline(deviceId, true);
        await(device::isOnline);
        cloud.unsubscribe(userId, deviceId);
        await(() -> DeviceCache.getInstance().findByIndex(deviceId) == null);
    }

    @Test
    public void loginElsewhereEndsTheSession() throws Exception {
        try (Socket other = new Socket("127.0.0.1", Integer.parseInt(cloud.cloudAddress().split(":")[1]))) {
            OutputStream out = other.getOutputStream();
            out.write(("{\"op\":\"login\",\"userId\":" + userId + ",\"key\":\"" + UserSession.getInstance().getAuthorize() + "\"}\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            await(() -> UserSession.getInstance().getUserId() <= 0);
        }
        assertFalse(CloudSession.isCloudReady());
    }
}
