/*
 * Robolectric tests of the consent screen on a first run. Tapping go without agreeing shows the
 * not_agree toast and keeps the screen open. After the agree box is ticked, go starts
 * GuideActivity and finishes. The protocol link opens ProtocolActivity, which titles itself with
 * the policy string, loads the bundled user_protocol.html into its WebView, and that asset is
 * checked for the text "Privacy Policy".
 */
package com.cyrafen.module.flash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrafen.module.flash.R;
import com.cyrafen.testing.Screens;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
        // The main looper is idled so the toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(welcome.getString(R.string.not_agree), ShadowToast.getTextOfLatestToast());
        // Refusing consent must leave the welcome screen open.
        assertFalse(welcome.isFinishing());

        welcome.findViewById(R.id.iv_agree).performClick();
        // The tick is processed before go is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        go.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theConsentScreenOpensThePrivacyPolicy() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tv_protocol).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());

        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
        assertEquals(protocol.getString(R.string.policy), ((TextView) protocol.findViewById(com.cyrafen.lib.base.R.id.tv_title)).getText().toString());
        // The WebView is pointed at the packaged asset, not a remote page.
        assertEquals("file:///android_asset/user_protocol.html", shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
        // try-with-resources closes the asset stream even if the assertion fails.
        try (InputStream page = protocol.getAssets().open("user_protocol.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
        }
    }
}
