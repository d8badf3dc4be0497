/*
 * Boots the app under Robolectric from its manifest and checks that start-up left shared state
 * ready: the app registered with ActivityUtils, AutoSize ignoring font scale, preferences written
 * and read back, a router path resolving to its activity class, and an RxJava error handler set.
 */
package com.cyrafen.wifi_108;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.module.flash.activity.WelcomeActivity;

import io.reactivex.plugins.RxJavaPlugins;
import me.jessyan.autosize.AutoSizeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startsFromTheManifestAndRunsTheInitializers() {
        // Robolectric builds the application class the manifest names, so this fails if that entry
        // points elsewhere.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // preInit
        assertSame(RuntimeEnvironment.getApplication(), ActivityUtils.getApp());
        assertTrue(AutoSizeConfig.getInstance().isExcludeFontScale());
        // postInit: preferences, router and the RxJava error handler are ready
        SpUtils.edit().putInt("version_code", 7).apply();
        assertEquals(7, SpUtils.getInt2("version_code"));
        // Passes only once routes are registered, since the path must map to WelcomeActivity.
        assertEquals(WelcomeActivity.class, RouterUtils.build("/flash/welcomeActivity").getDestination());
        assertNotNull(RxJavaPlugins.getErrorHandler());
    }
}
