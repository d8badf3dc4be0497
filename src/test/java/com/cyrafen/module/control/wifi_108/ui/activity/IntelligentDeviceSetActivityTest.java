/*
 * Pairs accessories 1 and 4, a key switch and a human sensor, and tests
 * IntelligentDeviceSetActivity. The first test renames both accessories through it, checks the tab
 * lists the new names, then removes both until the tab shows only no_data and add. The second test
 * removes the switch from the controller with a direct command while the cache still lists it. It
 * then checks that a blank name, a too-long name, and a rename and removal of that switch are each
 * refused with a toast. The screen stays open, its name unchanged and the cache still holding two
 * devices. back walks from the settings screen to the tab.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.AccessoriesFixture.await;
import static com.cyrafen.testing.AccessoriesFixture.opened;
import static com.cyrafen.testing.AccessoriesFixture.returned;
import static com.cyrafen.testing.AccessoriesFixture.shown;
import static com.cyrafen.testing.AccessoriesFixture.tap;
import static com.cyrafen.testing.AccessoriesFixture.text;
import static com.cyrafen.testing.AccessoriesFixture.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.cyrafen.testing.AccessoriesFixture;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J30: accessories are renamed and removed from their settings screen, on the controller too, or the screen says why not. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentDeviceSetActivityTest {

    /**
     * Index 0 is the screen for row 0, the key switch, and index 1 for row 1, the sensor. The
     * order must match the tab's rows.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(KeySwitchActivity.class, HumanSensorActivity.class);

    private AccessoriesFixture device;

    @Before
    public void setUp() throws Exception {
        device = new AccessoriesFixture();
        device.pair(1, 4);
    }

    @After
    public void tearDown() {
        device.close();
    }

    /** Goes back from the settings screen through the accessory's screen to the tab. */
    private void back(IntelligentDeviceSetActivity settings, Activity screen) throws InterruptedException {
        if (!settings.isFinishing()) settings.onBackPressed();
        returned(settings, screen);
        if (!screen.isFinishing()) screen.onBackPressed();
        returned(screen, device.host);
    }

    /** Types this name into the rename dialog of the settings screen and confirms it. */
    private static void rename(IntelligentDeviceSetActivity settings, String name) throws InterruptedException {
        tap(settings.findViewById(R.id.layout_device_name));
        EditDialog rename = shown(EditDialog.class);
        ((EditText) rename.findViewById(R.id.et_content)).setText(name);
        tap(rename.findViewById(R.id.tv_ok));
    }

    @Test
    public void aSwitchAndASensorAreRenamedAndRemoved() throws Exception {
        String[] names = {"Hall key", "Porch"};
        for (int i = 0; i < 2; i++) {
            // A copy of i that the lambda below can capture, since the loop variable changes.
            int row = i;
            Activity screen = device.openRow(row, SCREENS.get(row));
            tap(screen.findViewById(R.id.iv_right));
            IntelligentDeviceSetActivity settings = opened(IntelligentDeviceSetActivity.class);
            rename(settings, names[row]);
            TextView name = settings.findViewById(R.id.tv_device_name);
            await(() -> name.getText().toString().equals(names[row]));
            back(settings, screen);
        }
        // reload(2) returns the tab's row labels, which must now hold both new names.
        assertTrue(device.reload(2).containsAll(Arrays.asList(names)));

        // Each removal opens row 0: once the switch is gone the sensor moves up to row 0, so
        // taking SCREENS in order still matches.
        for (Class<? extends Activity> kind : SCREENS) {
            Activity screen = device.openRow(0, kind);
            tap(screen.findViewById(R.id.iv_right));
            IntelligentDeviceSetActivity settings = opened(IntelligentDeviceSetActivity.class);
            tap(settings.findViewById(R.id.tv_remove_device));
            tap(shown(ChoiceDialog.class).findViewById(R.id.tv_confirm));
            await(settings::isFinishing);
            back(settings, screen);
        }
        // With both accessories removed, the tab's only labels are no_data and add.
        assertEquals(Arrays.asList(text(R.string.no_data), text(R.string.add)), device.reload(0));
    }

    @Test
    public void anEmptyOrTooLongNameAndAnAccessoryTheControllerNoLongerHoldsAreRefused() throws Exception {
        // Another phone removed the switch: the controller no longer holds it, this app still lists it.
        BaseIntelligentDevice gone = SmartBoxCache.getInstance().getDevices().get(0);
        // The switch is removed on the controller directly, so the cache still lists it while the
        // controller no longer does.
        send(CmdManager108.removeKeySwitch(gone.getId(), gone.getIntelligentDeviceType()), 199);
        Activity screen = device.openRow(0, KeySwitchActivity.class);
        tap(screen.findViewById(R.id.iv_right));
        IntelligentDeviceSetActivity settings = opened(IntelligentDeviceSetActivity.class);
        TextView name = settings.findViewById(R.id.tv_device_name);
        // The name is captured so the end can show none of the refused renames changed it.
        String before = name.getText().toString();

        // A single space is refused as name_null, so a name of only blanks counts as empty.
        rename(settings, " ");
        await(() -> text(R.string.name_null).equals(ShadowToast.getTextOfLatestToast()));
        // This name is 28 ASCII characters, so 28 bytes, which the screen refuses with
        // name_long_tip_2.
        rename(settings, "A name of more than 24 bytes");
        await(() -> text(R.string.name_long_tip_2).equals(ShadowToast.getTextOfLatestToast()));
        // A valid name is refused with change_failed because the controller no longer holds the
        // switch.
        rename(settings, "Hall key");
        await(() -> text(R.string.change_failed).equals(ShadowToast.getTextOfLatestToast()));
        tap(settings.findViewById(R.id.tv_remove_device));
        tap(shown(ChoiceDialog.class).findViewById(R.id.tv_confirm));
        await(() -> text(R.string.remove_fail).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(settings.isFinishing());
        assertEquals(before, name.getText().toString());
        // Two devices remain in the cache: the switch the controller dropped and the sensor.
        assertEquals(2, SmartBoxCache.getInstance().getDevices().size());
    }
}
