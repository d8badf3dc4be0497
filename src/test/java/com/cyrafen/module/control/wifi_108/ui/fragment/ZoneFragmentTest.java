package com.cyrafen.module.control.wifi_108.ui.fragment;

import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.module.control.R;
import com.cyrafen.testing.LightingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J14: the zones tab switches one zone, a group and all zones on the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneFragmentTest {

    private LightingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new LightingFixture(0);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private static View cell(View root, int list, int position) {
        LightingFixture.settle();
        return ((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void holdingAZoneOrAGroupAndTheAllButtonSwitchTheControllersLights() throws Exception {
        View root = LightingFixture.show(new ZoneFragment()).getView();

        cell(root, R.id.rv_zone, 2).performLongClick();
        await(() -> fixture.litZones() == 0b00100);
        cell(root, R.id.rv_group, 0).performLongClick();
        await(() -> fixture.litZones() == 0b11100);

        root.findViewById(R.id.v_on_off).performClick();
        await(() -> fixture.litZones() == 0);
        // all on again brings back the zones that were lit
        root.findViewById(R.id.v_on_off).performClick();
        await(() -> fixture.litZones() == 0b11100);
    }

    @Test
    public void anEmptyCellOfTheGridSwitchesNothing() throws Exception {
        View root = LightingFixture.show(new ZoneFragment()).getView();

        // zones 0 to 4 exist; the grid's cell 6 is a placeholder
        cell(root, R.id.rv_zone, 6).performLongClick();
        cell(root, R.id.rv_zone, 1).performLongClick();
        await(() -> fixture.litZones() == 0b00010);
    }
}
