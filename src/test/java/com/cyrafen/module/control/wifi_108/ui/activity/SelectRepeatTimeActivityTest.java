package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.MoreFixture.click;
import static com.cyrafen.testing.MoreFixture.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyrafen.module.control.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The repeat days of a timer: bits 0 to 6 for Monday to Sunday, 127 every day, 128 once. */
@RunWith(RobolectricTestRunner.class)
public class SelectRepeatTimeActivityTest {

    /**
     * Rows are list positions: row n toggles bit n - 1, and row 0 toggles every day at once. The
     * result is read after "tv_right" saves.
     */
    private static Intent choose(int repeatTime, int... rows) {
        Intent intent = new Intent().putExtra("repeat_time", repeatTime);
        SelectRepeatTimeActivity screen = Robolectric.buildActivity(SelectRepeatTimeActivity.class, intent).setup().get();
        for (int row : rows) {
            // For example, rows 1 and 3 set bits 0 and 2, so 0x01 | 0x04 = 0x05.
            clickRow(screen.mRvContent, row);
        }
        click(screen.findViewById(R.id.tv_right));
        // The saved result is delivered under code 1005. Any other code means the screen did not
        // save.
        assertEquals(1005, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void daysMakeAMaskAndAllSevenMakeEveryDay() {
        // Monday and Wednesday of a one-time timer
        assertEquals(0x05, choose(128, 1, 3).getIntExtra("repeat_time", -1));
        // Tuesday added to Monday and Wednesday
        assertEquals(0x07, choose(0x05, 2).getIntExtra("repeat_time", -1));
        // the last missing day completes the week
        assertEquals(127, choose(0x3F, 7).getIntExtra("repeat_time", -1));
        // every day switched off again leaves no day: the caller keeps its one-time default
        assertFalse(choose(127, 0).hasExtra("repeat_time"));
        // nothing touched keeps what came in
        assertEquals(128, choose(128).getIntExtra("repeat_time", -1));
    }
}
