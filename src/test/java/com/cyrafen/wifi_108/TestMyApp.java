package com.cyrafen.wifi_108;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.qrscan.support.camera.CameraManager;

import butterknife.internal.DebouncingOnClickListener;

import io.xlink.wifi.sdk.RunningServices;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Robolectric uses this class instead of MyApp (it looks for "Test" + the manifest's Application
 * name). Each test starts as a fresh process: ARouter, InstanceProvider, LocalBroadcastManager
 * (with its receivers), RxBus (with its subscribers), the scanner's CameraManager, ActivityUtils (the app and its top activity) and ButterKnife's click
 * debounce (open again once the main looper runs) keep static state, and Robolectric quits the
 * loopers a test made, so no singleton of an earlier test is reused. The services the app starts
 * run as Android would run them (Robolectric only records them).
 */
public class TestMyApp extends MyApp {
    @Override
    protected void attachBaseContext(Context base) {
        // These are cleared before super.attachBaseContext, so whatever the app sets while
        // attaching survives. Nothing of the last test's application is left.
        ReflectionHelpers.setStaticField(ActivityUtils.class, "app", null);
        ReflectionHelpers.setStaticField(ActivityUtils.class, "topActivity", null);
        // If an earlier test left the debounce closed and its looper was quit, the debounce would
        // swallow this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // With hasInit still true, ARouter.init would return early and keep the last test's
        // application.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        // The map is cleared in place, since the field is only read, not replaced.
        ReflectionHelpers.<Map<?, ?>>getStaticField(InstanceProvider.class, "instances").clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(RxBus.class, "sBus", null);
        ReflectionHelpers.setStaticField(CameraManager.class, "cameraManager", null);
        // The resets come before super.onCreate so the app's initialization builds fresh
        // instances.
        super.onCreate();
    }

    @Override
    public ComponentName startService(Intent service) {
        // Only starts called on the application object come here. An Activity's startService goes
        // to its own base context.
        return RunningServices.start(service);
    }

    @Override
    public boolean stopService(Intent name) {
        return RunningServices.stop(name);
    }
}
