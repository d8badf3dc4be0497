/*
 * Adds, switches, edits and deletes a timer on the timing screen against a MoreFixture controller.
 * It checks each change both in the list and in SmartBoxCache. Picker screens started from the add
 * screen are built from the captured intent and their results handed back by choose(). refresh()
 * pulls the list and waits until the layout is idle again, so assertions read the device's answer.
 * The second test stops the controller to show that a switch the controller does not take flips
 * back.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.MoreFixture.click;
import static com.cyrafen.testing.MoreFixture.clickRow;
import static com.cyrafen.testing.MoreFixture.next;
import static com.cyrafen.testing.MoreFixture.withText;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.cyrafen.lib.base.view.SwitchButton;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.testing.MoreFixture;
import com.cyrafen.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.scwang.smartrefresh.layout.constant.RefreshState;

@RunWith(RobolectricTestRunner.class)
public class TimingActivityTest {

    /**
     * Created per test; stopping it in tearDown ends its controller.
     */
    private MoreFixture fixture;
    /**
     * Set by each test before row(), refresh() or switchRow() are used, since all three read it.
     */
    private TimingActivity timing;

    @Before
    public void setUp() throws Exception {
        fixture = new MoreFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** Opens the screen the click leads to, and hands its result back as Android would. */
    private static <T extends Activity> void choose(Activity from, int row, Class<T> type, int... rows) throws Exception {
        // The row id names the clickable layout; the intent it starts is fetched next and used
        // both to build the picker and to route its result.
        click(from.findViewById(row));
        Intent request = Screens.nextStarted();
        // Robolectric only records the start, so the picker is built and set up by hand.
        T chooser = Robolectric.buildActivity(type, request).setup().get();
        for (int position : rows) {
            clickRow(chooser.findViewById(R.id.rv_content), position);
        }
        click(chooser.findViewById(R.id.tv_right));
        // Result code and intent come straight from the finished picker.
        shadowOf(from).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * Waits until the label is bound, then climbs two parents from the TextView to the row that
     * holds the switch and scene fields.
     */
    private View row(String text) throws Exception {
        await(() -> withText(timing.mRvTiming, text) != null);
        return (View) withText(timing.mRvTiming, text).getParent().getParent();
    }

    /** Pulls the list down and waits for the device's answer. */
    private void refresh() throws Exception {
        // Waiting for None first keeps the new pull from overlapping one still running; the second
        // wait lets the answer arrive.
        await(() -> timing.mSmartRefreshLayout.getState() == RefreshState.None);
        timing.mSmartRefreshLayout.autoRefresh();
        await(() -> timing.mSmartRefreshLayout.getState() == RefreshState.None);
    }

    private void switchRow(String time, boolean on) throws Exception {
        // Without the reset an earlier change_success toast would end the wait at once.
        ShadowToast.reset();
        click(row(time).findViewById(R.id.sb));
        await(() -> timing.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast()));
        refresh();
        // Read after refresh, so the state checked is the one the device reports.
        assertEquals(on, ((SwitchButton) row(time).findViewById(R.id.sb)).isChecked());
    }

    @Test
    public void aTimerIsAddedSwitchedEditedAndRemoved() throws Exception {
        timing = Robolectric.buildActivity(TimingActivity.class).setup().get();
        // An empty list shows a single no_data row.
        await(() -> withText(timing.mRvTiming, timing.getString(R.string.no_data)) != null);

        click(timing.findViewById(R.id.iv_right));
        TimingAddActivity add = next(TimingAddActivity.class);
        add.mMvpHour.setSelected(7);
        add.mMvpMin.setSelected(30);
        // Scene row 2 shows as "Scene 3"; repeat rows 1 and 3 make the mask 0x05, shown as
        // "Mon.Wed".
        choose(add, R.id.layout_scene_name, SelectSceneActivity.class, 2);
        choose(add, R.id.layout_repeat, SelectRepeatTimeActivity.class, 1, 3);
        click(add.findViewById(R.id.tv_right));
        await(add::isFinishing);

        View added = row("07:30");
        assertEquals("Scene 3", ((TextView) added.findViewById(R.id.tv_scene_name)).getText().toString());
        assertEquals("Mon.Wed", ((TextView) added.findViewById(R.id.tv_repeat_time)).getText().toString());
        assertTrue(((SwitchButton) added.findViewById(R.id.sb)).isChecked());

        switchRow("07:30", false);
        switchRow("07:30", true);

        row("07:30").performClick();
        TimingAddActivity edit = next(TimingAddActivity.class);
        edit.mMvpMin.setSelected(45);
        click(edit.findViewById(R.id.tv_right));
        await(edit::isFinishing);
        row("07:45");
        // Editing replaces the timer rather than adding one, so the cache still holds one.
        assertEquals(1, SmartBoxCache.getInstance().getTimings().size());

        // the row's swipe menu sits beside it in the list's row layout
        View swipeRow = (View) row("07:45").getParent().getParent();
        ((View) withText(swipeRow, timing.getString(R.string.add_shared_device_delete)).getParent()).performClick();
        // After the delete the list falls back to its no_data row.
        await(() -> withText(timing.mRvTiming, timing.getString(R.string.no_data)) != null);
        refresh();
        assertTrue(SmartBoxCache.getInstance().getTimings().isEmpty());
        assertNull(withText(timing.mRvTiming, "07:45"));
    }

    @Test
    public void aSwitchTheControllerDoesNotTakeTurnsBack() throws Exception {
        timing = Robolectric.buildActivity(TimingActivity.class).setup().get();
        click(timing.findViewById(R.id.iv_right));
        TimingAddActivity add = next(TimingAddActivity.class);
        add.mMvpHour.setSelected(7);
        add.mMvpMin.setSelected(30);
        choose(add, R.id.layout_scene_name, SelectSceneActivity.class, 0);
        click(add.findViewById(R.id.tv_right));
        await(add::isFinishing);
        SwitchButton switchButton = row("07:30").findViewById(R.id.sb);

        // With the controller stopped the switch change cannot be confirmed.
        fixture.controller.stop();
        click(switchButton);
        // The switch flips at once, before any answer.
        assertFalse(switchButton.isChecked());
        await(() -> timing.getString(R.string.change_failed).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast it turns back, and the cache still says on.
        assertTrue(switchButton.isChecked());
        assertTrue(SmartBoxCache.getInstance().getTimings().get(0).isOn());
    }
}
