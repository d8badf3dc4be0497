/*
 * Each test logs in a new user and opens the cloud connection in setUp, and tearDown stops it
 * again. A test then changes something on the cloud's side and waits until the app's state
 * follows, because pushes over the connection arrive after the call that caused them.
 */
package com.cyrafen.lib.core.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cyrafen.testing.StandIns.await;

import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;
import com.cyrafen.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import standin.XlinkCloud;

/**
 * What the cloud pushes over the SDK's connection reaches the device cache and the session.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSessionTest {

    private StandIns standIns;
    private XlinkCloud cloud;
    private int userId;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        cloud = standIns.cloud;
        // nanoTime % 10000 lies in 0..9999, and adding 10000 keeps the suffix at five digits
        // (10000..19999). A nanoTime ending in 4321, for example, gives "139000014321".
        userId = standIns.logIn("1390000" + (System.nanoTime() % 10000 + 10000), "secret123");
        standIns.startCloudSession();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void devicePushesUpdateTheCachedDevice() throws Exception {
        int deviceId = cloud.addDevice(userId, "ACCF23001234");
        // Fills the cache from the server's subscription list so that findByIndex can find the
        // device the cloud just added.
        for (SubscribeDeviceBean bean : XlinkServerApi.getInstance().getSubscribedDevices(userId).blockingFirst()) {
            DeviceCache.getInstance().addDevice(DeviceCache.getInstance().fromSubscribeBean(bean));
        }
        DeviceBean device = DeviceCache.getInstance().findByIndex(deviceId);
        assertTrue(device.isOnline());

        // Each state change is checked with await rather than asserted at once, since the push
        // reaches the cached bean later.
        cloud.setOnline(deviceId, false);
        await(() -> !device.isOnline());
        cloud.setOnline(deviceId, true);
        await(device::isOnline);
        // Unsubscribing should take the device out of the cache, not only mark it offline.
        cloud.unsubscribe(userId, deviceId);
        await(() -> DeviceCache.getInstance().findByIndex(deviceId) == null);
    }

    @Test
    public void loginElsewhereEndsTheSession() throws Exception {
        // A second socket to the cloud's port logs in as the same user with the session's key.
        try (Socket other = new Socket("127.0.0.1", Integer.parseInt(cloud.cloudAddress().split(":")[1]))) {
            OutputStream out = other.getOutputStream();
            out.write(("{\"op\":\"login\",\"userId\":" + userId + ",\"key\":\"" + UserSession.getInstance().getAuthorize() + "\"}\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Once the cloud drops the first connection, the session clears its user id, which
            // this waits for.
            await(() -> UserSession.getInstance().getUserId() <= 0);
        }
        assertFalse(CloudSession.isCloudReady());
    }
}
