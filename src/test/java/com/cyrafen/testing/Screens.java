package com.cyrafen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers for screen changes. ARouter runs its interceptors on a worker thread and then starts
 * the activity on the main looper, so a navigation is awaited rather than read at once.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * The next activity the app started, waiting up to five seconds for it; null if none came.
     */
    public static Intent nextStarted() {
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null || System.nanoTime() > end) {
                return intent;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }
}
