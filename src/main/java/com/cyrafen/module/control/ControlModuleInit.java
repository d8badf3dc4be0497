/*
 * Sets up the control module for an Application. It resets the cloud session and registers
 * FramePacketParser in DefaultRuleRegistry for the one supported product id when
 * ProviderAuthority.keys lists it. It also registers lifecycle callbacks that apply to every
 * activity in the app: each resume disconnects and then logs the cloud session in again, and each
 * destroy hands the activity to MessageManager.cancelForActivity. Both interface methods return
 * false whatever application is passed.
 */
package com.cyrafen.module.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyrafen.common.model.init.AppInitializer;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session2.ProviderAuthority;
import com.cyrafen.lib.core.messaging.DefaultRuleRegistry;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.module.control.parser.FramePacketParser;

public class ControlModuleInit implements AppInitializer {

    @Override
    public boolean initialize(Application application) {
        // Runs before the callbacks below exist, so the first resume always starts from a reset
        // session.
        CloudSession.getInstance().reset();
        // Register the product-specific class for every supported product id
        for (String key : ProviderAuthority.keys) {
            switch (key) {
                // Any other key in ProviderAuthority.keys matches no case and registers nothing.
                case "160fa8b476f503e9160fa8b476f57801":
                    DefaultRuleRegistry.ruleClasses.put("160fa8b476f503e9160fa8b476f57801", FramePacketParser.class);
                    break;
            }
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume brings the LAN service and the cloud login back if either has
                // dropped; a live connection is left as it is.
                CloudSession.getInstance().disconnect();
                // Called straight after disconnect in the same callback, so every resume issues
                // both calls in this order.
                CloudSession.getInstance().login();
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
                // Runs once for each activity destroyed anywhere in the application, not only in
                // this module.
                MessageManager.getInstance().cancelForActivity(activity);
            }
        });
        return false;
    }

    @Override
    public boolean shouldInitialize(Application application) {
        return false;
    }
}
