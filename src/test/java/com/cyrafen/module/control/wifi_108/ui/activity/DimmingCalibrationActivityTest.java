/*
 * Sets a dimming calibration for the first zone and checks that it persists. The test taps
 * tv_right, drags the zone's scale three ticks, waits for the screen's value to reach 3, saves,
 * and checks that a newly opened screen reports 3 for that zone. open waits for both the loaded
 * zones and the drawn rows, because the test then reads screen.zones and the list's first child
 * directly.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.MoreFixture.click;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyrafen.lib.base.view.ScaleView;
import com.cyrafen.module.control.R;
import com.cyrafen.testing.MoreFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DimmingCalibrationActivityTest {

    private MoreFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new MoreFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private static DimmingCalibrationActivity open() throws Exception {
        DimmingCalibrationActivity screen = Robolectric.buildActivity(DimmingCalibrationActivity.class).setup().get();
        // the stand-in controller has lights on zones 1 to 5
        await(() -> screen.zones.size() == 5 && screen.mRvContent.getChildCount() > 0);
        return screen;
    }

    /** Drags the scale slowly to the left by the given number of ticks, which raises its value. */
    private static void drag(ScaleView scale, int ticks) {
        // The drag starts at the centre, and one tick is the width divided by 15 using integer
        // division. For a width of 300, a tick is 20 and three ticks move from 150 to 90.
        float from = scale.getWidth() / 2f;
        float to = from - ticks * (scale.getWidth() / 15);
        // The move and the up are stamped 5 s and 10 s after the down, so the gesture is slow
        // rather than a fling.
        long down = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(down, down + 5000, MotionEvent.ACTION_MOVE, to, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(down, down + 10000, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void aCalibrationIsSetAndReadBack() throws Exception {
        DimmingCalibrationActivity screen = open();
        assertEquals(0, screen.zones.get(0).getDimmingValue());
        // tv_right is tapped once before the drag and again after it. The save toast follows the
        // second tap.
        click(screen.findViewById(R.id.tv_right));
        click(screen.mRvContent);
        drag(screen.mRvContent.getChildAt(0).findViewById(R.id.scaleview), 3);
        // The screen's own dimmingValues reaching 3 shows the drag registered before the save tap.
        await(() -> screen.dimmingValues[0] == 3);
        click(screen.findViewById(R.id.tv_right));
        await(() -> screen.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        // open builds a new screen that loads its zones again, so 3 there shows the saved value
        // came back.
        assertEquals(3, open().zones.get(0).getDimmingValue());
    }
}
