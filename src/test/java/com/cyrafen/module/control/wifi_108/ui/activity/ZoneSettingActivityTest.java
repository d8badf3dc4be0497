/*
 * Renames the first zone, turns it off and on, and pairs a light to it through the learn screen,
 * checking each step against SmartBoxCache. After the screen closes, readDeviceInfo reloads the
 * zones for the controller's mac. This proves the name and in-use flag were kept by the
 * controller, not only drawn on screen. switchZone1 finds the row by its new name, so it works
 * only after the rename.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.MoreFixture.click;
import static com.cyrafen.testing.MoreFixture.next;
import static com.cyrafen.testing.MoreFixture.tap;
import static com.cyrafen.testing.MoreFixture.withText;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrafen.lib.base.view.SwitchButton;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.testing.MoreFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZoneSettingActivityTest {

    /**
     * Built before each test and stopped after it; its controller answers the screens and supplies
     * the mac for the final load.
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
     * Clicks the switch in the row labelled "Hall", waits until cached zone 0 has the same in-use
     * flag, then checks that the switch shows it too.
     */
    private static void switchZone1(ZoneSettingActivity screen, boolean inUse) throws Exception {
        SwitchButton switchButton = ((View) withText(screen.mRvZone, "Hall").getParent()).findViewById(R.id.sb);
        click(switchButton);
        await(() -> SmartBoxCache.getInstance().getZones().get(0).isExist() == inUse);
        assertEquals(inUse, switchButton.isChecked());
    }

    @Test
    public void aZoneIsRenamedDisabledEnabledAndALightPairedToIt() throws Exception {
        ZoneSettingActivity screen = Robolectric.buildActivity(ZoneSettingActivity.class).setup().get();
        // Tapping a zone's name opens the rename dialog.
        tap(screen.mRvZone, "Zone1");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_content)).setText("Hall");
        click(rename.findViewById(R.id.tv_ok));
        await(() -> withText(screen.mRvZone, "Hall") != null);
        switchZone1(screen, false);
        switchZone1(screen, true);

        // tv_right opens a list dialog; its item 0 starts ZoneLearnActivity with learn_type
        // "learn_driver".
        click(screen.findViewById(R.id.tv_right));
        ListView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_content);
        kinds.performItemClick(kinds, 0, 0);
        ZoneLearnActivity learn = next(ZoneLearnActivity.class);
        assertEquals("learn_driver", learn.getIntent().getStringExtra("learn_type"));
        // Tick, zone and learn must be tapped in this order before the match dialog appears.
        click(learn.mIvTick);
        tap(learn.mRvZone, "Hall");
        click(learn.mTvLearn);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_match) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_match));
        // The operate layout becoming visible marks a finished match, and the match dialog is
        // closed by then.
        await(() -> learn.mLayoutOperate.getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.finish();
        // Reads the device info again, so the zones loaded next reflect what the controller holds.
        fixture.readDeviceInfo();
        ZoneBean hall = SmartBoxCache.getInstance().loadZones(fixture.controller.mac()).getZoneBeanList().get(0);
        assertEquals("Hall", hall.getName(RuntimeEnvironment.getApplication()));
        assertTrue(hall.isExist());
    }
}
