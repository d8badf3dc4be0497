package com.cyrafen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helpers for screen changes. ARouter runs its interceptors on a worker thread and then starts
 * the activity on the main looper, so a navigation is awaited rather than read at once.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * The next activity the app started, waiting up to five seconds for it; null if none came.
     */
    public static Intent nextStarted() {
        // Five seconds counted in real time, because the router's interceptors run on a real
        // worker thread.
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            // The main looper is idled each round, so a start the router posted to it actually
            // runs.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null || System.nanoTime() > end) {
                return intent;
            }
            try {
                // An interrupt ends the wait with null, as a timeout would.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /**
     * Lets the router resolve a path whose screen is not in the app yet: it then starts a plain
     * Activity, so a test can read which path and extras the app asked for. Undo with unrouted.
     */
    public static void routeToPlaceholder(String path) {
        routes().put(path, RouteMeta.build(RouteType.ACTIVITY, Activity.class, path,
                path.substring(1, path.indexOf('/', 1)), null, -1, Integer.MIN_VALUE));
    }

    public static void unrouted(String path) {
        routes().remove(path);
    }

    private static Map<String, RouteMeta> routes() {
        try {
            // This is the router's own route map, so a route put here applies to every later
            // navigation until unrouted removes it.
            return ReflectionHelpers.getStaticField(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "routes");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
