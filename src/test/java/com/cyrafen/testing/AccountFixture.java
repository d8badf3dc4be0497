package com.cyrafen.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.flash.activity.FlashActivity;
import com.cyrafen.module.login.ui.LoginActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.XlinkCloud;

/**
 * For the account screens' tests: the cloud stand-in with the settings pointing at it, nobody
 * logged in, new accounts, and waits for the screens' network work.
 */
public final class AccountFixture {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

    public final XlinkCloud cloud;

    public AccountFixture() throws IOException {
        cloud = XlinkCloud.shared();
        UserSession.getInstance().clearSession();
    }

    /** A phone number nobody registered yet. */
    public static String newPhone() {
        return String.format("139%08d", next.incrementAndGet());
    }

    /** An e-mail address nobody registered yet. */
    public static String newMail() {
        return "user" + next.incrementAndGet() + "@example.com";
    }

    /** Starts the app's splash screen as a logged-out user and opens the login screen it asks for. */
    public static LoginActivity openLoginFromStart(Intent start) {
        Robolectric.buildActivity(FlashActivity.class, start).setup();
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

    /** Waits up to 10 s for the condition, letting the main looper's clock follow the real one. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        try {
            await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    public static void awaitToast(int resId) {
        awaitToast(RuntimeEnvironment.getApplication().getString(resId));
    }
}
