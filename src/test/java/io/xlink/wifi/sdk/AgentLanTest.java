package io.xlink.wifi.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import io.xlink.wifi.sdk.l.DataCallback;
import io.xlink.wifi.sdk.l.DiscoverCallback;
import io.xlink.wifi.sdk.l.RequestCallback;
import io.xlink.wifi.sdk.l.ResultCallback;
import io.xlink.wifi.sdk.l.SessionCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ControllerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = RunningServices.App.class)
public class AgentLanTest {

    private ControllerServer controller;

    @Before
    public void setUp() throws Exception {
        controller = new ControllerServer("AABBCCDDEE01", 7).start();
        System.setProperty("wifi108.lan.ports", "" + controller.port());
        Agent.init(RuntimeEnvironment.getApplication());
        Agent.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Agent.getInstance().stop();
        controller.stop();
    }

    private static <T> T take(BlockingQueue<T> q) throws InterruptedException {
        T t = q.poll(5, TimeUnit.SECONDS);
        if (t == null) throw new AssertionError("timeout");
        return t;
    }

    @Test
    public void handshakeAndData() throws Exception {
        BlockingQueue<Object> q = new ArrayBlockingQueue<>(10);
        assertEquals(0, Agent.getInstance().sendUdpDiscover(ControllerServer.PRODUCT_ID, new DiscoverCallback() {
            @Override public void onDiscover(Device device) { q.add(device); }
        }));
        Device d = (Device) take(q);
        assertEquals(7, d.getDeviceId());
        assertEquals(-1, d.getCommand());
        Agent.getInstance().sendWithResult(d, 4242, new ResultCallback() {
            @Override public void onResult(Device device, int errorCode, int status) { q.add(errorCode); }
        });
        assertEquals(0, take(q));
        assertEquals(4242, d.getCommand());
        int key = d.getKey();
        Agent.getInstance().sendWithCallback(d, 1, new RequestCallback() {
            @Override public void onResult(Device device, int errorCode, int status) { q.add(errorCode); }
        });
        assertEquals(ControllerServer.REFUSED, take(q));
        Agent.getInstance().startSession(d, new SessionCallback() {
            @Override public void onResult(Device device, int code) { q.add(code); }
        });
        assertEquals(0, take(q));
        assertEquals(1, d.getUdpState());
        BlockingQueue<byte[]> pushes = new ArrayBlockingQueue<>(10);
        Agent.getInstance().registerListener(new Listener(pushes));
        Agent.getInstance().sendData(d, new byte[]{1, 2, 3}, 2, new DataCallback() {
            @Override public void onResult(Device device, int code, int msgId) { q.add(code); }
        });
        assertEquals(0, take(q));
    }
}
