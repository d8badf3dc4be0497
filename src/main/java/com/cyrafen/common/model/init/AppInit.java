package com.cyrafen.common.model.init;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块初始化入口: runs the AppInitializer of every module that ModuleList names, in that order.
 * preInit (from attachBaseContext) calls shouldInitialize, postInit (from onCreate) calls
 * initialize. A module whose class is not in the app is skipped.
 */
public class AppInit {

    private static final AppInit INSTANCE = new AppInit();

    private final List<AppInitializer> initializers = new ArrayList<>();

    private AppInit() {
    }

    public static AppInit getInstance() {
        return INSTANCE;
    }

    public void preInit(Application application) {
        // Clearing first means a second preInit rebuilds the list instead of running every module
        // twice.
        initializers.clear();
        for (String className : ModuleList.moduleClassNames) {
            try {
                // A class without an accessible no-arg constructor is skipped with a warning. A
                // listed class that isn't an AppInitializer throws ClassCastException, which isn't
                // caught.
                initializers.add((AppInitializer) Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.w("AppInit", "module not started: " + className, e);
            }
        }
        // Every module is built before any shouldInitialize runs.
        for (AppInitializer initializer : initializers) {
            initializer.shouldInitialize(application);
        }
    }

    /**
     * Runs only the modules preInit built; without preInit nothing runs.
     */
    public void postInit(Application application) {
        for (AppInitializer initializer : initializers) {
            initializer.initialize(application);
        }
    }
}
