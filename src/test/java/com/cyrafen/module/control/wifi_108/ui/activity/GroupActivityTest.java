/*
 * Opens the group list, then Group1's settings screen. There it renames the group to Hall, chooses
 * the RGB lamp type, selects Zone3 and saves. It then checks that the list shows Hall and that,
 * after readDeviceInfo, the first cached group has that name and zone number 2. MoreFixture's tap
 * finds rows by their text, and next returns the activity the last action started.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.MoreFixture.click;
import static com.cyrafen.testing.MoreFixture.next;
import static com.cyrafen.testing.MoreFixture.tap;
import static com.cyrafen.testing.MoreFixture.withText;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.testing.MoreFixture;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    private MoreFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new MoreFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void aGroupIsRenamedGivenALampTypeAndMemberZones() throws Exception {
        GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        tap(groups.mRvGroup, "Group1");
        GroupSettingActivity setting = next(GroupSettingActivity.class);

        click(setting.findViewById(R.id.layout_group_name));
        // ShadowDialog's latest dialog is the rename dialog the previous click opened. Its text
        // and OK button are used directly.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_content)).setText("Hall");
        click(rename.findViewById(R.id.tv_ok));
        click(setting.findViewById(R.id.layout_chose_type));
        // The latest dialog is now the type dialog, whose RGB row is found by the localised rgb
        // string.
        Dialog type = ShadowDialog.getLatestDialog();
        tap(type.findViewById(R.id.rv_content), setting.getString(R.string.rgb));
        click(type.findViewById(R.id.tv_confirm));
        // the stand-in controller's zone 3 is its RGB zone
        tap(setting.mRvZone, "Zone3");
        click(setting.findViewById(R.id.tv_right));
        // Waiting for the settings screen to finish means the save completed before the list is
        // checked.
        await(setting::isFinishing);

        await(() -> withText(groups.mRvGroup, "Hall") != null);
        // The cache checks below run after readDeviceInfo, not against the screen's state.
        fixture.readDeviceInfo();
        GroupBean hall = SmartBoxCache.getInstance().loadGroups(fixture.controller.mac()).getGroupBeanList().get(0);
        assertEquals("Hall", hall.getName(RuntimeEnvironment.getApplication()));
        // Zone3 appears as zone number 2, so these numbers count from 0 for Zone1.
        assertEquals(Collections.singletonList(2), hall.getZoneNum());
    }
}
