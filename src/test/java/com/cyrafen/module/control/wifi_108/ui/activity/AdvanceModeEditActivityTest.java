/*
 * Walks the lighting screens under Robolectric against a LightingFixture, then reads the saved
 * advanced mode back from the controller. The path runs from ZoneFragment zone 2 to the
 * RgbFragment mode icon, then to the second tab of ModeSelectActivity, then to action 2 in the
 * menu of row 1 of the AdvanceModeFragment list, which opens AdvanceModeEditActivity. In the
 * editor the first step is given colour 1, the delete on that step is tapped, and tv_right saves.
 * tearDown stops the fixture after each test.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.LightingFixture.chooseAction;
import static com.cyrafen.testing.LightingFixture.row;
import static com.cyrafen.testing.LightingFixture.tap;
import static com.cyrafen.testing.StandIns.await;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.ui.fragment.AdvanceModeFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.RgbFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.ZoneFragment;
import com.cyrafen.testing.LightingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J18: an advanced mode given a colour step on its screen is saved on the controller, and its only
 * step cannot be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceModeEditActivityTest {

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
    public void aColourStepAddedAndSavedReachesTheController() throws Exception {
        ZoneFragment zones = LightingFixture.show(new ZoneFragment());
        tap(LightingFixture.select(zones, 2, RgbFragment.class).findViewById(R.id.iv_mode));
        ModeSelectActivity modes = LightingFixture.next(ModeSelectActivity.class);
        tap(modes.findViewById(R.id.tv_select2));
        // Stays null if no AdvanceModeFragment is attached, which would make row() fail; if more
        // than one is attached, the last one found wins.
        View advanced = null;
        for (Fragment page : modes.getSupportFragmentManager().getFragments()) {
            if (page instanceof AdvanceModeFragment) advanced = page.getView().findViewById(R.id.rv_content);
        }
        tap(row(advanced, 1).findViewById(R.id.iv_more));
        chooseAction(2);
        AdvanceModeEditActivity edit = LightingFixture.next(AdvanceModeEditActivity.class);

        tap(row(edit.findViewById(R.id.rv_content), 0).findViewById(R.id.layout_add_color));
        Dialog colour = ShadowDialog.getLatestDialog();
        tap(colour.findViewById(R.id.civ_color_1));
        tap(colour.findViewById(R.id.tv_ok));
        // the only colour step is kept
        tap(row(edit.findViewById(R.id.rv_content), 0).findViewById(R.id.iv_delete));
        tap(edit.findViewById(R.id.tv_right));
        // Builds the query for mode number 1, whose stored bytes are fetched from the controller
        // inside await.
        AdvanceModeBean second = new AdvanceModeBean(4);
        second.setModeNum(1);
        await(() -> {
            // mode number, step count, setting type, then 10 bytes a step: R G B W Y brightness times
            byte[] stored = fixture.ask(CmdManager108.getAdvanceModeInfo(new byte[2], second));
            // Using the layout above, index 1 is the step count and indexes 3 to 5 are R, G and B
            // of the first step. A count of 1 shows that the delete left the step in place. R must
            // read 255, and since Java bytes are signed, 255 is stored as -1, so & 0xFF is needed
            // to compare it.
            return stored[1] == 1 && (stored[3] & 0xFF) == 255 && stored[4] == 0 && stored[5] == 0;
        });
    }
}
