/*
 * Prepares shared libraries when the application starts. initialize sets up crash reporting, the
 * on-screen crash viewer, a Logger adapter, preferences, image folders, routing, a global RxJava
 * error handler and a per-activity locale check. shouldInitialize turns off font scaling in
 * AutoSize and hands the application to ActivityUtils. Both methods return false. MyAppGlideModule
 * later reads that application back through ActivityUtils.getApp() to find its disk cache folder.
 */
package com.cyrafen.lib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyrafen.common.model.init.AppInitializer;
import com.cyrafen.commonsdk.manager.ImageStorage;
import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.commonsdk.utils.LocaleUtils;
import com.cyrafen.commonsdk.utils.LogcatPrinter;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.simple.spiderman.SpiderMan;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.plugins.RxJavaPlugins;
import me.jessyan.autosize.AutoSizeConfig;

public class BaseModuleInit implements AppInitializer {
    @Override
    public boolean initialize(Application application) {
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
        SpiderMan.init(application);

        // Log lines go out through LogcatPrinter, tagged with the simple class name and without
        // the thread-info header.
        PrettyFormatStrategy.Builder formatStrategy = PrettyFormatStrategy.newBuilder();
        formatStrategy.showThreadInfo(false);
        formatStrategy.logStrategy(new LogcatPrinter());
        formatStrategy.tag(BaseModuleInit.class.getSimpleName());
        PrettyFormatStrategy spreteStrategy = formatStrategy.build();
        // isLoggable answers false for every priority and tag, so Logger calls routed to this
        // adapter print nothing.
        Logger.addLogAdapter(new AndroidLogAdapter(spreteStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        SpUtils.init(application);
        ImageStorage.getInstance().ensureDirectories(application);

        RouterUtils.init(application);

        // With a handler set, RxJava sends errors that cannot reach a subscriber (for example one
        // thrown after disposal) here to be printed, instead of rethrowing them on the current
        // thread, where they would crash the app.
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The stored locale is applied to each activity as it is created, and only when
                // matchesSavedLocale returns false.
                if (!LocaleUtils.getInstance().matchesSavedLocale(activity)) {
                    LocaleUtils.getInstance().setLocale2(activity, LocaleUtils.getInstance().getLocale());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        return false;
    }

    @Override
    public boolean shouldInitialize(Application application) {
        // Text sizes then ignore the system font scale setting when AutoSize adapts the screen.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        ActivityUtils.setApp(application);
        return false;
    }
}
