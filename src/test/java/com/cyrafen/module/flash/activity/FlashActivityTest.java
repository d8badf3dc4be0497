/*
 * Robolectric tests of the start-up screens. They cover the guide's last page leading on to
 * FlashActivity, a later run with a share link skipping consent and passing its code to
 * FlashActivity, and FlashActivity routing to the login or the home path depending on "is_login".
 * The two routing tests register placeholders with Screens for one path each, and tearDown removes
 * both so no route stays registered for the next test.
 */
package com.cyrafen.module.flash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.module.flash.R;
import com.cyrafen.testing.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The way from the welcome screen to the splash screen, and where the splash screen sends the user.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    @After
    public void tearDown() {
        Screens.unrouted("/login/loginActivity");
        Screens.unrouted("/control/homeActivity");
    }

    /**
     * This writes the consent flag and the installed version code into SpUtils, so that
     * WelcomeActivity treats the run as one where the user already agreed for this version.
     */
    private void agreedBefore() throws PackageManager.NameNotFoundException {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        SpUtils.edit().putBoolean(" show_protocol", true)
                .putInt("version_code", RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(name, 0).versionCode)
                .commit();
    }

    @Test
    public void theGuidesLastPageGoesOnToTheSplashScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // There are 6 guide pages, so index 5 is the last.
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(5);
        // The main looper is idled so the pager creates page 5's fragment view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View go = ((FragmentPagerAdapter) pager.getAdapter()).getItem(5).getView().findViewById(R.id.bt_go);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(FlashActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aLaterRunGoesStraightToTheSplashScreenWithTheSharedCode() throws Exception {
        agreedBefore();
        // This is a view intent whose query carries function DeviceShare and value AB12.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lbus://?function=DeviceShare&value=AB12"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        assertEquals(View.GONE, welcome.findViewById(R.id.bt_go).getVisibility());
        // Nothing has been started yet, which shows the hand-off is delayed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Idling the looper for one second lets the delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = Screens.nextStarted();
        assertEquals(FlashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AB12", next.getStringExtra("invite_code"));
    }

    // The login and home screens come with later issues: the router gets a placeholder for the
    // one path the splash screen should ask for, and the test reads the request it was given.
    @Test
    public void theSplashScreenAsksForTheLoginScreenWhenNobodyIsLoggedIn() {
        Screens.routeToPlaceholder("/login/loginActivity");
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        Intent next = Screens.nextStarted();
        // The router's placeholder is a plain Activity, so the class name shows that the login
        // path was the one requested.
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        // -1 differs from the default 0 passed here, so the extra must have been set.
        assertEquals(-1, next.getIntExtra("logout_msg", 0));
        assertTrue(flash.isFinishing());
    }

    @Test
    public void theSplashScreenAsksForTheHomeScreenWhenLoggedIn() {
        // The stored login flag is what sends the splash screen to the home path.
        SpUtils.edit().putBoolean("is_login", true).commit();
        Screens.routeToPlaceholder("/control/homeActivity");
        Intent start = new Intent().putExtra("invite_code", "AB12");
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, start).setup().get();
        Intent next = Screens.nextStarted();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("AB12", next.getStringExtra("invite_code"));
        assertTrue(flash.isFinishing());
    }
}
