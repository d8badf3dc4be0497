/*
 * Drives zone 2's mode screen against the controller of a LightingFixture and checks every change
 * in the controller's reply bytes rather than in the views. setUp must run first: it shows the
 * zone list, selects zone 2 as an RgbFragment, taps its mode icon and keeps the ModeSelectActivity
 * that tap starts in modes. Each test then taps rows of the general or advanced page, or of the
 * preset colour list. The awaits poll general(), advanced() or a direct controller query until the
 * reply reflects the tap.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.LightingFixture.chooseAction;
import static com.cyrafen.testing.LightingFixture.name;
import static com.cyrafen.testing.LightingFixture.row;
import static com.cyrafen.testing.LightingFixture.tap;
import static com.cyrafen.testing.StandIns.await;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.ui.fragment.AdvanceModeFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.GeneralModeFragment;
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
 * J16: general and advanced modes of the RGB light are played, renamed and reset, and a preset
 * colour is saved and applied, on the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeSelectActivityTest {

    /**
     * First argument of every CmdManager108 query and command in this class, so all of them
     * address the same target.
     */
    private static final int RGB = 4;
    private LightingFixture fixture;
    private ModeSelectActivity modes;

    @Before
    public void setUp() throws Exception {
        fixture = new LightingFixture(0);
        ZoneFragment zones = LightingFixture.show(new ZoneFragment());
        // Selecting row 2 of the zone list yields its RgbFragment; the mode icon tap starts the
        // screen that next() picks up on the following line.
        tap(LightingFixture.select(zones, 2, RgbFragment.class).findViewById(R.id.iv_mode));
        modes = LightingFixture.next(ModeSelectActivity.class);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * Walks the fragments the mode screen's manager holds and returns the rv_content list of the
     * first one of the given type; with none attached it fails with an AssertionError naming the
     * type.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : modes.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView().findViewById(R.id.rv_content);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private byte[] general() {
        // In this reply byte 0 marks the playing mode by one bit per row, and names sit in 24-byte
        // slots starting at byte 2.
        return fixture.ask(CmdManager108.getGeneralModeName(RGB, new byte[2]));
    }

    private byte[] advanced() {
        // Advanced reply: byte 0 again marks the playing row by bit, and the 24-byte name slots
        // start at byte 5.
        return fixture.ask(CmdManager108.getAdvanceModeStateAndName(RGB, new byte[2]));
    }

    private static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    @Test
    public void generalAndAdvancedModesArePlayedRenamedAndReset() throws Exception {
        View general = page(GeneralModeFragment.class);
        row(general, 1).performClick();
        // Playing row 1 sets bit 1 of byte 0, so the reply reads 0b10.
        await(() -> general()[0] == 0b10);
        tap(row(general, 1).findViewById(R.id.iv_more));
        // Menu action 0 renames; the typed name lands in row 1's slot, 2 + 1 × 24 = 26.
        chooseAction(0);
        LightingFixture.typeName("Sunset");
        await(() -> name(general(), 2 + 24, 24).equals("Sunset"));
        tap(row(general, 1).findViewById(R.id.iv_more));
        // Action 2 followed by the confirm dialog resets the row, which leaves its name slot
        // empty.
        chooseAction(2);
        confirm();
        await(() -> name(general(), 2 + 24, 24).isEmpty());

        // tv_select2 brings up the advanced page, so page() can find AdvanceModeFragment.
        tap(modes.findViewById(R.id.tv_select2));
        View advanced = page(AdvanceModeFragment.class);
        row(advanced, 2).performClick();
        await(() -> advanced()[0] == 0b100);
        tap(row(advanced, 2).findViewById(R.id.iv_more));
        chooseAction(0);
        LightingFixture.typeName("Party");
        // Row 2's slot starts at 5 + 2 × 24 = 53.
        await(() -> name(advanced(), 5 + 2 * 24, 24).equals("Party"));
        tap(row(advanced, 2).findViewById(R.id.iv_more));
        // On the advanced menu the reset is action 3, not 2.
        chooseAction(3);
        confirm();
        await(() -> name(advanced(), 5 + 2 * 24, 24).isEmpty());
    }

    @Test
    public void aPresetColourIsSavedAndApplied() throws Exception {
        View colours = modes.findViewById(R.id.rv_color);
        // This tv_edit tap makes the row click open the colour dialog; the second tap further down
        // makes the same click apply the saved preset.
        tap(modes.findViewById(R.id.tv_edit));
        row(colours, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.civ_color_3));
        ((TextView) dialog.findViewById(R.id.et_name)).setText("Sea");
        tap(dialog.findViewById(R.id.tv_ok));
        await(() -> {
            byte[] slot = fixture.ask(CmdManager108.getModeStaticColor(RGB, new byte[2]));
            // Bytes 3 to 5 of the stored slot hold the picked colour 0, 0, 255 and the name starts
            // at byte 9 in a 12-byte field; & 0xFF is needed because Java bytes are signed and 255
            // would read as -1.
            return slot[3] == 0 && slot[4] == 0 && (slot[5] & 0xFF) == 255 && name(slot, 9, 12).equals("Sea");
        });

        // another colour on the light, then the saved preset from the row
        fixture.ask(CmdManager108.setColor(RGB, new byte[]{0b100, 0}, new ColorBean()));
        // setColor has just given zone 2, selected by bit 2 of the 0b100 mask, a fresh ColorBean,
        // so the row click must bring back 0, 0, 255.
        tap(modes.findViewById(R.id.tv_edit));
        row(colours, 0).performClick();
        await(() -> {
            byte[] color = fixture.controller.logic().zoneColor(2);
            return color[0] == 0 && color[1] == 0 && (color[2] & 0xFF) == 255;
        });
    }
}
