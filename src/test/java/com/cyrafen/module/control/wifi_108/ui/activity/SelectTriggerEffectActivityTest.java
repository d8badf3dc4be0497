/*
 * Checks that a sensor's trigger effect and delayed effect, set through a chain of screens, are
 * saved by the controller and come back after a reload. The first test walks sensor screen,
 * command screen, zone list and effect screen. Each chosen screen is fetched with opened() and
 * handed back to the one before it with returned(). The tab is then made to reload, so the sensor
 * is read anew from the controller. The second test builds the effect screen alone from an intent.
 * It checks that the mode page refuses to save with no mode picked, while the colour page finishes
 * with result 1015 and a COLOR bean.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.AccessoriesFixture.await;
import static com.cyrafen.testing.AccessoriesFixture.chooseAction;
import static com.cyrafen.testing.AccessoriesFixture.clickRow;
import static com.cyrafen.testing.AccessoriesFixture.opened;
import static com.cyrafen.testing.AccessoriesFixture.returned;
import static com.cyrafen.testing.AccessoriesFixture.tap;
import static com.cyrafen.testing.AccessoriesFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensorTriggerBean;
import com.cyrafen.testing.AccessoriesFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J28: a sensor's trigger effect and delayed effect are chosen on the effect screen and kept by the controller. */
@RunWith(RobolectricTestRunner.class)
public class SelectTriggerEffectActivityTest {

    /**
     * Built fresh for each test; the first test pairs it and opens screens through it, the second
     * needs only its setup.
     */
    private AccessoriesFixture device;

    @Before
    public void setUp() throws Exception {
        device = new AccessoriesFixture();
    }

    @After
    public void tearDown() {
        device.close();
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The name a list row shows. */
    private static String rowName(RecyclerView list, int position) throws InterruptedException {
        // The view holder is null until the list has bound that position, so the wait keeps the
        // cast and lookup from failing.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Expected texts are built from names read off the screens, so the assertions do not hard-code
     * zone or mode names.
     */
    @Test
    public void aZoneModeTriggerAndADelayedColourAreSavedAndReadBack() throws Exception {
        device.pair(4);
        HumanSensorActivity sensor = device.openRow(0, HumanSensorActivity.class);
        // The trigger instruction row opens SelectTriggerCmdActivity, where both the trigger and
        // the delayed effect are chosen.
        tap(sensor.findViewById(R.id.layout_trigger_instruction));
        SelectTriggerCmdActivity trigger = opened(SelectTriggerCmdActivity.class);

        // Trigger: the RGB light (zone 2) in its first general mode.
        tap(trigger.findViewById(R.id.v_trigger));
        chooseAction(text(R.string.trigger_zone));
        SelectTriggerActivity zones = opened(SelectTriggerActivity.class);
        RecyclerView zoneList = zones.findViewById(R.id.rv_content);
        // Read before clicking, because the click moves on to the effect screen.
        String zone = rowName(zoneList, 2);
        clickRow(zoneList, 2);
        SelectTriggerEffectActivity effect = opened(SelectTriggerEffectActivity.class);
        RecyclerView modes = effect.findViewById(R.id.rv_mode);
        clickRow(modes, 0);
        // Row 0 is clicked before row 2; the name of row 2, the last one picked, goes into the
        // text the sensor screen is expected to show.
        String mode = rowName(modes, 2);
        clickRow(modes, 2);
        tap(effect.findViewById(R.id.tv_right));
        // Each chosen screen's result is passed back in order: effect to zone list, then zone list
        // to command screen.
        returned(effect, zones);
        returned(zones, trigger);

        // Delayed effect: a colour with red typed as 200.
        tap(trigger.findViewById(R.id.v_delay_effect));
        chooseAction(text(R.string.delay_effect_1));
        SelectTriggerEffectActivity delayed = opened(SelectTriggerEffectActivity.class);
        // tv_select2 switches the delayed effect to its colour page; et_num_1 takes the red value
        // read back at the end.
        tap(delayed.findViewById(R.id.tv_select2));
        ((TextView) delayed.findViewById(R.id.et_num_1)).setText("200");
        tap(delayed.findViewById(R.id.tv_right));
        returned(delayed, trigger);
        assertEquals(text(R.string.color), textOf(trigger, R.id.tv_delay_effect));
        // Saving on the command screen finishes it; its result must reach the sensor screen before
        // the trigger text can be checked.
        tap(trigger.findViewById(R.id.tv_right));
        await(trigger::isFinishing);
        returned(trigger, sensor);
        // For example, with zone row "Zone3" and mode row "Mode3" the label reads Trigger "Zone3
        // Mode3".
        String shown = "Trigger \"" + zone + " " + mode + "\"";
        assertEquals(shown, textOf(sensor, R.id.tv_sensor_trigger));

        // The tab loads the sensor anew from the controller: its screens show what the controller keeps.
        sensor.finish();
        returned(sensor, device.host);
        // The cached object is kept so the wait below can tell a reload from the same stale entry.
        Object before = SmartBoxCache.getInstance().getDevices().get(0);
        // Making the tab visible triggers the reload from the controller.
        device.tab.setUserVisibleHint(true);
        // Both conditions are needed: one row alone could still be the old cached sensor.
        await(() -> device.list().getChildCount() == 1 && SmartBoxCache.getInstance().getDevices().get(0) != before);
        HumanSensorActivity again = device.openRow(0, HumanSensorActivity.class);
        await(() -> textOf(again, R.id.tv_sensor_trigger).equals(shown));
        tap(again.findViewById(R.id.layout_trigger_instruction));
        SelectTriggerCmdActivity kept = opened(SelectTriggerCmdActivity.class);
        assertEquals(text(R.string.color), textOf(kept, R.id.tv_delay_effect));
        // Red 200 is read from the freshly loaded sensor, so it proves the controller kept the
        // delayed colour.
        assertEquals(200, ((HumanSensor) SmartBoxCache.getInstance().getDevices().get(0)).getDelayEffectTriggerBean().getColorBean().getRed());
    }

    @Test
    public void theModePageSavesNothingUntilAModeIsChosenWhileADimLightsColourPageSavesItsWhite() throws Exception {
        // Zone 0 is selected before the screen is built, so its mode list and colour page belong
        // to that zone.
        DeviceRegistry.getDefaultModule().selectZone(0);
        Intent intent = new Intent().putExtra("trigger_type", 2).putExtra("trigger_num", 0);
        SelectTriggerEffectActivity effect = Robolectric.buildActivity(SelectTriggerEffectActivity.class, intent).setup().get();
        RecyclerView modes = effect.findViewById(R.id.rv_mode);
        // The list has exactly one row here; nothing in it is clicked, so saving must be refused.
        await(() -> modes.getChildCount() == 1);
        tap(effect.findViewById(R.id.tv_right));
        // The refusal is a toast, and the screen stays open.
        await(() -> text(R.string.please_select_mode).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(effect.isFinishing());

        tap(effect.findViewById(R.id.tv_select2));
        // The colour page's first field is labelled with the w string rather than a red value.
        assertEquals(text(R.string.w), textOf(effect, R.id.tv_tip_1));
        tap(effect.findViewById(R.id.tv_right));
        await(effect::isFinishing);
        // The colour page saves with no further input: result code 1015, carrying the bean under
        // "trigger_bean".
        assertEquals(1015, shadowOf(effect).getResultCode());
        HumanSensorTriggerBean bean = shadowOf(effect).getResultIntent().getParcelableExtra("trigger_bean");
        assertEquals(HumanSensor.EffectType.COLOR, bean.getEffectType());
        assertEquals(1, bean.getZoneType());
    }
}
