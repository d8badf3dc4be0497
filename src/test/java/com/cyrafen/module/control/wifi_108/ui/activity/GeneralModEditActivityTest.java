/*
 * Walks from the zone tab to zone 2's RgbFragment, opens the mode list and, through row 1's more
 * button and action 1, the general mode edit screen. There it picks the first colour cell, pattern
 * 3 and a speed near the right end of the bar. It then polls the controller with
 * getGeneralModeInfo until the stored general mode matches the count, speed, pattern and colour.
 * LightingFixture drives each screen change and the question to the controller.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.LightingFixture.chooseAction;
import static com.cyrafen.testing.LightingFixture.row;
import static com.cyrafen.testing.LightingFixture.tap;
import static com.cyrafen.testing.StandIns.await;

import android.graphics.Color;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.ui.fragment.RgbFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.ZoneFragment;
import com.cyrafen.testing.LightingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J17: a general mode edited on its screen is set on the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralModEditActivityTest {

    private LightingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new LightingFixture(0);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void aColourSpeedAndPatternChosenReachTheController() throws Exception {
        // Selecting zone 2 shows its RgbFragment, whose mode icon opens ModeSelectActivity.
        ZoneFragment zones = LightingFixture.show(new ZoneFragment());
        tap(LightingFixture.select(zones, 2, RgbFragment.class).findViewById(R.id.iv_mode));
        ModeSelectActivity modes = LightingFixture.next(ModeSelectActivity.class);
        // Row 1's more button is tapped and action 1 is chosen, which the next line expects to
        // open GeneralModEditActivity.
        tap(row(modes.findViewById(R.id.rv_content), 1).findViewById(R.id.iv_more));
        chooseAction(1);
        GeneralModEditActivity edit = LightingFixture.next(GeneralModEditActivity.class);

        row(edit.findViewById(R.id.rv_color), 0).performClick();
        tap(edit.findViewById(R.id.layout_mode_3));
        SeekBar speed = edit.findViewById(R.id.sb_speed);
        // The touch lands at 90% of the bar's width, so progress ends near the top. The exact
        // value is read back from the bar instead of being assumed.
        LightingFixture.touch(speed, 0.9f, 0.5f);

        // the colour list on the screen: the colour added, then the add cell
        int colour = ((BaseQuickAdapter<Integer, ?>) ((RecyclerView) edit.findViewById(R.id.rv_color)).getAdapter()).getData().get(0);
        // The controller is asked again on each poll until its stored copy matches, since the edit
        // reaches it asynchronously.
        await(() -> {
            // count, brightness, speed, pattern, W, Y, then the colours
            byte[] stored = fixture.ask(CmdManager108.getGeneralModeInfo(4, new byte[2], 1));
            // A count of 1 is the single colour added, and pattern 3 comes from layout_mode_3.
            // Colour bytes are masked because Java bytes are signed: a red of 200 comes back as
            // -56, and -56 & 0xFF is 200.
            return stored[0] == 1 && stored[2] == speed.getProgress() && stored[3] == 3
                    && (stored[6] & 0xFF) == Color.red(colour) && (stored[7] & 0xFF) == Color.green(colour) && (stored[8] & 0xFF) == Color.blue(colour);
        });
    }
}
