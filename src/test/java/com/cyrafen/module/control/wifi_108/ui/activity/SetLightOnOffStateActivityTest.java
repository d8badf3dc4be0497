/*
 * Sets the power-on state of the first zone and checks that it reaches the controller and is shown
 * again when the screen is reopened. Robolectric records started activities without running them.
 * The test therefore builds the setting screen from the captured intent and hands its result back
 * to the list with receiveResult, as Android would.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.MoreFixture.click;
import static com.cyrafen.testing.MoreFixture.tap;
import static com.cyrafen.testing.MoreFixture.withText;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.testing.MoreFixture;
import com.cyrafen.testing.Screens;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetLightOnOffStateActivityTest {

    /**
     * Created before each test and stopped after it; open() and the cache reads rely on its
     * controller.
     */
    private MoreFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new MoreFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * Builds the list screen and waits until the row for "Zone1" has been bound, because zones
     * arrive from the controller after setup.
     */
    private static SetLightOnOffStateActivity open() throws Exception {
        SetLightOnOffStateActivity screen = Robolectric.buildActivity(SetLightOnOffStateActivity.class).setup().get();
        await(() -> withText(screen.mRvContent, "Zone1") != null);
        return screen;
    }

    /**
     * The "Zone1" label's parent is the row, whose tv_state holds the chosen state; it is empty
     * while none is set.
     */
    private static String stateOfZone1(SetLightOnOffStateActivity screen) {
        View row = (View) withText(screen.mRvContent, "Zone1").getParent();
        return ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void aPowerOnStateIsSetAndReadBack() throws Exception {
        SetLightOnOffStateActivity screen = open();
        assertEquals("", stateOfZone1(screen));
        tap(screen.mRvContent, "Zone1");
        // The intent started by the row tap; it carries whatever the setting screen needs to know
        // which zone it edits.
        Intent request = Screens.nextStarted();
        LightOnOffStateSettingActivity setting = Robolectric.buildActivity(LightOnOffStateSettingActivity.class, request).setup().get();
        tap(setting.mRvContent, setting.getString(R.string.brt_0));
        click(setting.findViewById(R.id.tv_right));
        await(setting::isFinishing);
        // Without this hand-back the list would never learn the chosen state.
        shadowOf(screen).receiveResult(request, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        await(() -> screen.getString(R.string.brt_0).equals(stateOfZone1(screen)));

        // opened again, the controller is asked afresh
        SmartBoxCache.getInstance().clearZoneAndGroupRefs();
        SetLightOnOffStateActivity again = open();
        // The cache, refilled from the controller, holds BRT_0 for zone 0, matching the row text.
        assertEquals(ZoneBean.ZoneOnOffState.BRT_0, SmartBoxCache.getInstance().getZones().get(0).getOnOffState());
        assertEquals(again.getString(R.string.brt_0), stateOfZone1(again));
    }
}
