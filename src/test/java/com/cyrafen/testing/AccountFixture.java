package com.cyrafen.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrafen.module.flash.activity.FlashActivity;
import com.cyrafen.module.login.ui.LoginActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * For the account screens' tests (with StandIns): new accounts, the login screen opened from the
 * app's start, taps and toasts.
 */
public final class AccountFixture {
    /**
     * Seeded from the clock so that numbers from earlier runs against the same cloud are unlikely
     * to come round again. Both newPhone and newMail draw from this one counter.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private AccountFixture() {
    }

    /** A phone number nobody registered yet. */
    public static String newPhone() {
        // For example, a counter of 1234 gives "13900001234". The number stays eleven digits while
        // the counter is below 100,000,000.
        return String.format("139%08d", next.incrementAndGet());
    }

    /** An e-mail address nobody registered yet. */
    public static String newMail() {
        return "user" + next.incrementAndGet() + "@example.com";
    }

    /** Starts the app's splash screen as a logged-out user and opens the login screen it asks for. */
    public static LoginActivity openLoginFromStart(Intent start) {
        Robolectric.buildActivity(FlashActivity.class, start).setup();
        // This is null if nothing was started within five seconds, and the next line then throws.
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * Clicks the view and runs the main looper, as time passes before a user's next tap (the
     * screens' click listeners ignore a second click until then).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) throws InterruptedException {
        try {
            StandIns.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    public static void awaitToast(int resId) throws InterruptedException {
        awaitToast(RuntimeEnvironment.getApplication().getString(resId));
    }
}
