package com.cyrafen.testing;

import static com.cyrafen.testing.StandIns.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.module.control.HomeActivity;
import com.cyrafen.module.control.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import io.xlink.wifi.sdk.Agent;
import io.xlink.wifi.sdk.i.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import standin.ControllerServer;

/**
 * A logged-in user with controllers added earlier (subscribed as the add-device screen does, so
 * the cloud knows their access keys), and the home screen as the user sees it.
 */
public final class HomeFixture {

    public final StandIns standIns;
    /**
     * The suffix runs from 10000 to 19999, giving twelve characters, such as "137000012345".
     */
    public final String account = "1370000" + (System.nanoTime() % 10000 + 10000);
    public final int userId;
    public final List<ControllerServer> controllers = new ArrayList<>();

    public HomeFixture(int controllerCount) throws Exception {
        standIns = new StandIns();
        userId = standIns.logIn(account, "secret123");
        // Each fixture gets a block of 16 addresses from 0 to 65520. The last one is
        // "ACCF2300FFF0", and more than 16 controllers run into the next block.
        int base = (int) (System.nanoTime() & 0xFFF) * 16;
        for (int i = 0; i < controllerCount; i++) {
            controllers.add(standIns.controller(String.format("ACCF23%06X", base + i), 61 + i));
        }
        standIns.startCloudSession();
        for (ControllerServer controller : controllers) {
            List<DeviceBean> found = new ArrayList<>();
            // The listener is replaced for each controller, so each wait counts only the
            // subscription of that MAC.
            CloudSession.getInstance().setListener((bean, subscribed) -> {
                if (subscribed && bean.getXDevice().getId().equals(controller.mac())) found.add(bean);
            });
            CloudSession.getInstance().subscribe(ControllerServer.PRODUCT_ID, controller.mac());
            // Subscriptions go one at a time, each confirmed before the next is asked for.
            await(() -> !found.isEmpty());
        }
        // the app starts again, without a session, once the SDK has stopped
        CloudSession.getInstance().stop();
        awaitStopped();
    }

    /** Waits until the SDK has stopped and forgotten the devices it found. */
    public static void awaitStopped() throws InterruptedException {
        await(() -> !Agent.getInstance().isUdpConnected() && DeviceManager.getInstance().getDevices().isEmpty());
    }

    /** Opens the home screen and waits until its first load has ended. */
    public HomeActivity openHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitLoaded(home);
        return home;
    }

    /** Waits until a refresh has run and ended. */
    public static void awaitLoaded(HomeActivity home) throws InterruptedException {
        SmartRefreshLayout refresh = home.findViewById(R.id.smartRefreshLayout);
        // Waiting for Refreshing first keeps the state of None from before the load from ending
        // the wait at once.
        await(() -> refresh.getState() == RefreshState.Refreshing);
        await(() -> refresh.getState() == RefreshState.None);
    }

    /** Pulls the device list down as a finger would, which reloads it. */
    public static void pullDown(HomeActivity home) {
        View view = home.findViewById(R.id.smartRefreshLayout);
        // All events share one timestamp. The finger goes down at y=50, then moves in steps of 100
        // to y=600 and lifts there.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 600; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Each row of the device list as "name online" or "name offline". */
    public static List<String> rows(HomeActivity home) {
        ViewGroup list = home.findViewById(R.id.rv_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_device_name);
            // Children without a device name, such as other row types, are skipped. Only rows laid
            // out as children are seen.
            if (name != null) {
                // Online is read from the resource the indicator's background was created from.
                boolean online = shadowOf(row.findViewById(R.id.iv_online).getBackground()).getCreatedFromResId() == R.mipmap.icon_online;
                rows.add(name.getText() + (online ? " online" : " offline"));
            }
        }
        return rows;
    }

    public void stop() {
        standIns.stop();
    }
}
