package com.cyrafen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.UserSession;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ControllerServer;
import standin.SmartBoxCloud;
import standin.XlinkCloud;

/**
 * The stand-ins of stubs/server running on 127.0.0.1, with the wifi108.* settings pointing the app
 * at them: the clouds, and controllers subscribed to a user. stop() after each test.
 */
public final class StandIns {

    public final XlinkCloud cloud;
    public final SmartBoxCloud smartBox;
    public final List<ControllerServer> controllers = new ArrayList<>();

    /**
     * Both clouds come from shared() rather than being built here. The constructor throws
     * IOException when they cannot be had.
     */
    public StandIns() throws IOException {
        cloud = XlinkCloud.shared();
        smartBox = SmartBoxCloud.shared();
    }

    /** A new account on the cloud stand-in; returns its user id. */
    public int register(String account, String password) {
        return cloud.addUser(account, password);
    }

    /** Registers the account and logs it in. */
    public int logIn(String account, String password) {
        int userId = register(account, password);
        logInAgain(account, password);
        return userId;
    }

    /** Logs the account in as the login screen does (tokens kept by UserSession). */
    public void logInAgain(String account, String password) {
        // blockingFirst holds the test thread until the login answers and throws if it fails, so a
        // refused login fails the test here.
        UserSession.getInstance().clearSession();
        UserSession.getInstance().saveLoginResponse(
                XlinkServerApi.getInstance().loginByPassword(account, password).blockingFirst(), false);
    }

    /** A controller on 127.0.0.1 that the cloud lists among the user's subscribed devices. */
    public ControllerServer controller(int userId, String mac) throws IOException {
        // The controller serves the device id that the cloud hands out for this user's device.
        return controller(mac, cloud.addDevice(userId, mac));
    }

    /** A controller on 127.0.0.1 (found by the app's LAN scans) that no user has subscribed yet. */
    public ControllerServer controller(String mac, int deviceId) throws IOException {
        ControllerServer controller = new ControllerServer(mac, deviceId).cloud(cloud).start();
        controllers.add(controller);
        // The property lists every running controller, not only the new one, so it is rebuilt from
        // the whole list. Ports 41001 and 41002 give "41001,41002", with no leading comma.
        StringBuilder ports = new StringBuilder();
        for (ControllerServer c : controllers) {
            ports.append(ports.length() == 0 ? "" : ",").append(c.port());
        }
        System.setProperty("wifi108.lan.ports", ports.toString());
        return controller;
    }

    /** Starts the app's cloud session and waits for its login on the stand-in. */
    public void startCloudSession() throws InterruptedException {
        CloudSession.getInstance().start();
        await(CloudSession::isCloudReady);
    }

    /** Starts the cloud session and subscribes the controller through it, as adding a device does; returns the app's entry for it. */
    public DeviceBean subscribe(ControllerServer controller) throws InterruptedException {
        startCloudSession();
        List<DeviceBean> found = new ArrayList<>();
        // The listener is set before subscribe so a quick answer is not missed. Only entries
        // reported as subscribed count.
        CloudSession.getInstance().setListener((bean, subscribed) -> {
            if (subscribed) found.add(bean);
        });
        CloudSession.getInstance().subscribe(ControllerServer.PRODUCT_ID, controller.mac());
        // This returns the first subscribed entry. If none comes within 30 s, await throws
        // AssertionError.
        await(() -> !found.isEmpty());
        return found.get(0);
    }

    public void stop() {
        CloudSession.getInstance().stop();
        for (ControllerServer controller : controllers) {
            controller.stop();
        }
        // The list is emptied so that the next controller() call does not list the ports of
        // stopped controllers.
        controllers.clear();
    }

    /** Waits up to 30 s for the condition, letting the main looper's clock follow the real one. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before the deadline, so a condition that is already true
        // returns at once without sleeping.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each turn sleeps 10 ms of real time and moves the main looper 10 ms on, so delayed
            // work runs once that much real time has passed. About 3000 turns fit in the 30 s.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
