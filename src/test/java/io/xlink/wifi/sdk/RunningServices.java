/*
 * Keeps one ServiceController per service class name, so repeated starts reach the same created
 * service, as on Android. One counter shared by all services gives each start a new start id.
 * Calls from other threads are posted to the main looper and run there. stop removes the
 * controller at once, and the service is destroyed on a later turn of the main looper.
 */
package io.xlink.wifi.sdk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric records started services without running them: this runs them as Android would,
 * on the main thread. TestMyApp overrides startService/stopService with these.
 */
public final class RunningServices {

    /**
     * Keyed by the component's class name. An entry lives from the first start until stop.
     */
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static int startId;

    public static ComponentName start(final Intent intent) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Runs start again on the main thread. The caller gets the component back before the
            // service has been created or started.
            new Handler(Looper.getMainLooper()).post(() -> start(intent));
            return intent.getComponent();
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = running.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                running.put(name, controller);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        // The counter is raised before it is used, so the first start id is 1.
        controller.withIntent(intent).startCommand(0, ++startId);
        return intent.getComponent();
    }

    public static boolean stop(final Intent intent) {
        final ServiceController<? extends Service> controller = running.remove(intent.getComponent().getClassName());
        if (controller != null)
            new Handler(Looper.getMainLooper()).post(controller::destroy);
        return controller != null;
    }
}
