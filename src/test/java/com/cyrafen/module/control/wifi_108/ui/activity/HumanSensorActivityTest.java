/*
 * Pairs accessory 4 and opens its HumanSensorActivity from row 0 of the tab. The switch is toggled
 * three times, ending opened, and the trigger is set to the second default scene. The time window
 * is set from 18:30 to 06:00, repeating on Monday and Wednesday with the loop frequency. The tab
 * is then reloaded and the sensor reopened to check that trigger, window and state come back.
 * Every sub-screen is reached with opened, left through tv_right or iv_left, and followed by
 * returned, which names the screen expected to show again.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.AccessoriesFixture.await;
import static com.cyrafen.testing.AccessoriesFixture.chooseAction;
import static com.cyrafen.testing.AccessoriesFixture.clickRow;
import static com.cyrafen.testing.AccessoriesFixture.opened;
import static com.cyrafen.testing.AccessoriesFixture.returned;
import static com.cyrafen.testing.AccessoriesFixture.shown;
import static com.cyrafen.testing.AccessoriesFixture.tap;
import static com.cyrafen.testing.AccessoriesFixture.text;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.lib.base.view.MyTimePickerView;
import com.cyrafen.lib.base.view.dialog.TimePickerDialog;
import com.cyrafen.module.control.R;
import com.cyrafen.testing.AccessoriesFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: a paired human sensor is switched and set up from its screen, and reads back from the controller. */
@RunWith(RobolectricTestRunner.class)
public class HumanSensorActivityTest {

    private AccessoriesFixture device;

    @Before
    public void setUp() throws Exception {
        device = new AccessoriesFixture();
        device.pair(4);
    }

    @After
    public void tearDown() {
        device.close();
    }

    /**
     * Reads a label as a plain String so it can be compared with equals.
     */
    private static String textOf(TextView view) {
        return view.getText().toString();
    }

    /** Sets the time picker the app shows to this hour and minute and confirms. */
    private static void pickTime(String hour, String minute) throws InterruptedException {
        TimePickerDialog picker = shown(TimePickerDialog.class);
        ((MyTimePickerView) picker.findViewById(R.id.mpv_min)).setSelected(hour);
        ((MyTimePickerView) picker.findViewById(R.id.mpv_sec)).setSelected(minute);
        tap(picker.findViewById(R.id.tv_confirm));
    }

    @Test
    public void aSensorIsSwitchedGivenATriggerATimeWindowRepeatDaysAFrequencyAndReadsBack() throws Exception {
        HumanSensorActivity sensor = device.openRow(0, HumanSensorActivity.class);
        TextView state = sensor.findViewById(R.id.tv_state);
        // Waiting for the label after each tap means the next tap starts from a confirmed state.
        // Ending on opened is what the reopened screen checks at the end.
        for (String expected : new String[]{text(R.string.opened), text(R.string.closed), text(R.string.opened)}) {
            tap(sensor.findViewById(R.id.sb_state));
            await(() -> textOf(state).equals(expected));
        }

        // Trigger: the second scene.
        tap(sensor.findViewById(R.id.layout_trigger_instruction));
        SelectTriggerCmdActivity trigger = opened(SelectTriggerCmdActivity.class);
        tap(trigger.findViewById(R.id.v_trigger));
        chooseAction(text(R.string.trigger_scene));
        SelectTriggerActivity scenes = opened(SelectTriggerActivity.class);
        RecyclerView sceneList = scenes.findViewById(R.id.rv_content);
        // At least two rows must exist before row 1, the second scene, is clicked.
        await(() -> sceneList.getChildCount() > 1);
        clickRow(sceneList, 1);
        tap(scenes.findViewById(R.id.tv_right));
        returned(scenes, trigger);
        tap(trigger.findViewById(R.id.tv_right));
        await(trigger::isFinishing);
        returned(trigger, sensor);
        // The expected label is index 1 of scene_default_name, matching the row clicked above.
        String scene = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.scene_default_name)[1];
        assertEquals(scene, textOf((TextView) sensor.findViewById(R.id.tv_sensor_trigger)));

        // From 18:30 to 06:00 on Mondays and Wednesdays, every time someone comes.
        tap(sensor.findViewById(R.id.layout_trigger_time));
        SelectTriggerTimeActivity time = opened(SelectTriggerTimeActivity.class);
        tap(time.findViewById(R.id.tv_start));
        // An end of 06:00 after a start of 18:30 makes the window cross midnight.
        pickTime("18", "30");
        tap(time.findViewById(R.id.tv_end));
        pickTime("06", "00");
        tap(time.findViewById(R.id.v_trigger_time));
        SelectTriggerRepeatTimeActivity days = opened(SelectTriggerRepeatTimeActivity.class);
        RecyclerView dayList = days.findViewById(R.id.rv_content);
        // All eight rows must be laid out before clicking. Rows 0, 1 and 3 are clicked, and the
        // label below expects only Monday and Wednesday.
        await(() -> dayList.getChildCount() == 8);
        for (int row : new int[]{0, 1, 3}) clickRow(dayList, row);
        tap(days.findViewById(R.id.iv_left));
        returned(days, time);
        tap(time.findViewById(R.id.v_select_frequency));
        SelectFrequencyActivity frequency = opened(SelectFrequencyActivity.class);
        RecyclerView frequencyList = frequency.findViewById(R.id.rv_content);
        // Row 1 of the two frequency rows gives the frequency_loop text checked below.
        await(() -> frequencyList.getChildCount() == 2);
        clickRow(frequencyList, 1);
        tap(frequency.findViewById(R.id.iv_left));
        returned(frequency, time);
        tap(time.findViewById(R.id.tv_right));
        await(time::isFinishing);
        returned(time, sensor);
        // The label joins the times with "-", then two spaces, the frequency, two spaces and the
        // days joined by ".".
        String window = "18:30-06:00  " + text(R.string.frequency_loop) + "  " + text(R.string.mon) + "." + text(R.string.wed);
        assertEquals(window, textOf((TextView) sensor.findViewById(R.id.tv_trigger_time)));

        // Back on the tab, which loads the list from the controller again, the sensor opens with
        // what the controller holds.
        sensor.finish();
        returned(sensor, device.host);
        device.reload(1);
        HumanSensorActivity again = device.openRow(0, HumanSensorActivity.class);
        // The wait is on the time label, which the reopened screen fills once it has the sensor's
        // data. The trigger and state are checked after it.
        await(() -> textOf((TextView) again.findViewById(R.id.tv_trigger_time)).equals(window));
        assertEquals(scene, textOf((TextView) again.findViewById(R.id.tv_sensor_trigger)));
        assertEquals(text(R.string.opened), textOf((TextView) again.findViewById(R.id.tv_state)));
    }
}
