package com.cyrafen.testing;

import static com.cyrafen.testing.StandIns.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.connect.DeviceConnectHelper;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.flash.activity.GuideActivity;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

import standin.ControllerServer;

/**
 * A logged-in user with a stand-in controller opened as the device list opens it. The controller
 * has its five lights (zones 0 to 4: dim, CT, RGB, RGBW, RGBWY) and a group "Hall" of zones 3 and 4.
 * stop() after each test.
 */
public final class LightingFixture {

    public final StandIns standIns = new StandIns();
    public final ControllerServer controller;
    public final DeviceBean device;

    /** source 2 is a device shared to the user, as the device list marks it. */
    public LightingFixture(int source) throws Exception {
        standIns.logIn("1370000" + (System.nanoTime() % 10000 + 10000), "secret123");
        controller = standIns.controller(String.format("ACCF2302%04X", (int) (System.nanoTime() & 0xFFFF)), 51);
        byte[] groupZones = new byte[32];
        groupZones[0] = 0x18;
        ask(CmdManager108.setGroupInfo(groupZones, 0, Arrays.copyOf("Hall".getBytes(Charset.forName("GB2312")), 12)));
        MessageManager.getInstance().setRestrictToCurrent(false);
        standIns.startCloudSession();
        List<DeviceBean> found = new ArrayList<>();
        CloudSession.getInstance().setListener((bean, subscribed) -> {
            if (subscribed) found.add(bean);
        });
        CloudSession.getInstance().subscribe(ControllerServer.PRODUCT_ID, controller.mac());
        await(() -> !found.isEmpty());
        device = found.get(0);
        device.setSource(source);
        DeviceConnectHelper.connectDevice(Robolectric.buildActivity(GuideActivity.class).setup().get(), device, () -> {
        });
        await(() -> device.getXDevice().equals(MessageManager.getInstance().getCurrentDevice()));
    }

    public void stop() {
        standIns.stop();
    }

    /** The data of the controller's answer to a frame, asked directly. */
    public byte[] ask(byte[] request) {
        byte[] reply = controller.logic().handle(request).get(0);
        return Arrays.copyOfRange(reply, 12, reply.length - 3);
    }

    /** The zones the controller has lit, one bit each: its on mask while its lights are on. */
    public int litZones() {
        byte[] info = ask(CmdManager108.getDeviceInfo());
        return info[54] == 0 ? 0 : (info[52] & 0xFF) | (info[53] & 0xFF) << 8;
    }

    /** The host of a device tab: an app activity, as DeviceControlActivity is. */
    public static class Host extends AbstractSimpleActivity {
        @Override
        protected int getLayoutId2() {
            return R.layout.activity_select;
        }
    }

    /** The tab shown on an opened device, with its delayed setup done. */
    public static <T extends Fragment> T show(T fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    /** Lets the screens' short delays (lazy loads, posts) run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A finger put down and lifted at this place of the view, in fractions of its size. */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        float px = view.getWidth() * x;
        float py = view.getHeight() * y;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        settle();
    }
}
