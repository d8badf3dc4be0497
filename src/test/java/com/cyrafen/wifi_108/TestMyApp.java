package com.cyrafen.wifi_108;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric uses this class instead of MyApp (it looks for "Test" + the manifest's Application
 * name). ARouter keeps static state across tests: each test's Application initialises it again.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        super.onCreate();
    }
}
