package com.cyrafen.module.flash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrafen.module.flash.R;
import com.cyrafen.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunAsksForConsentThenShowsTheGuide() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View go = welcome.findViewById(R.id.bt_go);
        assertEquals(View.VISIBLE, go.getVisibility());

        go.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(welcome.getString(R.string.not_agree), ShadowToast.getTextOfLatestToast());
        assertFalse(welcome.isFinishing());

        welcome.findViewById(R.id.iv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        go.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
