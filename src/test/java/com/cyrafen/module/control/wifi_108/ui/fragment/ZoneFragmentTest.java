package com.cyrafen.module.control.wifi_108.ui.fragment;

import static com.cyrafen.testing.LightingFixture.tap;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.ui.activity.ModeSelectActivity;
import com.cyrafen.testing.LightingFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J14: the zones tab switches one zone, a group and all zones on the controller; an empty cell
 * and a device shared to the user are held back as the code checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneFragmentTest {

    private LightingFixture fixture;

    @After
    public void tearDown() {
        fixture.stop();
    }

    private static View cell(View root, int list, int position) {
        // View holders exist only for laid-out positions; without settling,
        // findViewHolderForAdapterPosition may return null.
        LightingFixture.settle();
        return ((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void holdingAZoneOrAGroupAndTheAllButtonSwitchTheControllersLights() throws Exception {
        fixture = new LightingFixture(0);
        View root = LightingFixture.show(new ZoneFragment()).getView();

        cell(root, R.id.rv_zone, 2).performLongClick();
        // litZones is a bit mask: bit n set means zone n is lit.
        await(() -> fixture.litZones() == 0b00100);
        cell(root, R.id.rv_group, 0).performLongClick();
        // After the group, zones 2, 3 and 4 are lit, which is 0b11100.
        await(() -> fixture.litZones() == 0b11100);

        tap(root.findViewById(R.id.v_on_off));
        // With zones lit, the all button turns every zone off.
        await(() -> fixture.litZones() == 0);
        // all on again brings back the zones that were lit
        tap(root.findViewById(R.id.v_on_off));
        await(() -> fixture.litZones() == 0b11100);
    }

    @Test
    public void anEmptyCellOfTheGridSwitchesNothing() throws Exception {
        fixture = new LightingFixture(0);
        View root = LightingFixture.show(new ZoneFragment()).getView();

        // zones 0 to 4 exist; the grid's cell 6 is a placeholder
        cell(root, R.id.rv_zone, 6).performLongClick();
        // Only bit 1 is lit afterwards, so the long click on the placeholder switched nothing.
        cell(root, R.id.rv_zone, 1).performLongClick();
        await(() -> fixture.litZones() == 0b00010);
    }

    @Test
    public void aDeviceSharedToTheUserOffersNoSavingOrEditing() throws Exception {
        // the device list marks a device shared to the user with source 2
        fixture = new LightingFixture(2);
        ZoneFragment zones = LightingFixture.show(new ZoneFragment());
        // The scene-saving entry is hidden for a shared device.
        assertEquals(View.GONE, zones.getView().findViewById(R.id.iv_right).getVisibility());

        tap(LightingFixture.select(zones, 2, RgbFragment.class).findViewById(R.id.iv_mode));
        ModeSelectActivity modes = LightingFixture.next(ModeSelectActivity.class);
        assertEquals(View.GONE, modes.findViewById(R.id.tv_edit).getVisibility());
        // The row's more button is INVISIBLE rather than GONE, and the check must match exactly.
        assertEquals(View.INVISIBLE, LightingFixture.row(modes.findViewById(R.id.rv_content), 0).findViewById(R.id.iv_more).getVisibility());

        View scenes = LightingFixture.show(new SceneFragment()).getView();
        // A null lookup means the scene row offers no Rename entry.
        assertNull(LightingFixture.withText(LightingFixture.row(scenes.findViewById(R.id.rv_scene), 0), "Rename"));
    }
}
