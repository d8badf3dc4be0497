package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.AccessoriesFixture.await;
import static com.cyrafen.testing.AccessoriesFixture.chooseAction;
import static com.cyrafen.testing.AccessoriesFixture.clickRow;
import static com.cyrafen.testing.AccessoriesFixture.opened;
import static com.cyrafen.testing.AccessoriesFixture.returned;
import static com.cyrafen.testing.AccessoriesFixture.tap;
import static com.cyrafen.testing.AccessoriesFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.module.control.R;
import com.cyrafen.testing.AccessoriesFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J31: the keys of a 4-key switch are tied to a scene, a group and a zone with a function, and untied; a group needs zones. */
@RunWith(RobolectricTestRunner.class)
public class KeySwitchActivityTest {

    private AccessoriesFixture device;

    @Before
    public void setUp() throws Exception {
        device = new AccessoriesFixture();
        device.pair(3);
    }

    @After
    public void tearDown() {
        device.close();
    }

    /** What the key at this row is tied to, as the switch's screen shows it. */
    private static String tie(KeySwitchActivity keys, int row) {
        RecyclerView rows = keys.findViewById(R.id.rv_content);
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_associate_content)).getText().toString();
    }

    /**
     * Ties the key at this row to the target at this place of the list, with the function at that
     * place if one is given, and waits until the row shows the tie described.
     */
    private static void tie(KeySwitchActivity keys, int row, int kind, int target, int function, String shown) throws InterruptedException {
        clickRow(keys.findViewById(R.id.rv_content), row);
        chooseAction(text(kind));
        KeySwitchAssociateActivity associate = opened(KeySwitchAssociateActivity.class);
        clickRow(associate.findViewById(R.id.rv_type_content), target);
        if (function >= 0) clickRow(associate.findViewById(R.id.rv_fun), function);
        tap(associate.findViewById(R.id.tv_right));
        await(associate::isFinishing);
        returned(associate, keys);
        await(() -> tie(keys, row).equals(shown));
    }

    @Test
    public void keysAreTiedToASceneAGroupAZoneWithAFunctionAndUntied() throws Exception {
        // A group holding zones must exist, or tying a key to a group is refused, as the second
        // test shows.
        device.group(2, "Upstairs", 0, 1);
        KeySwitchActivity keys = device.openRow(0, KeySwitchActivity.class);
        await(() -> ((RecyclerView) keys.findViewById(R.id.rv_content)).getChildCount() == 4);
        String linked = "Linked to ";
        String function = text(R.string.function);
        String scene = linked + "\"" + RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.scene_default_name)[2] + "\"";
        String group = linked + "\"Upstairs\"," + function + "\"" + text(R.string.fun_1_tip) + "\"";
        // The zone at list index 1 is shown as zone 2, and the function at index 3 as fun_4_tip:
        // the text counts from 1.
        String zone = linked + "\"" + text(R.string.zone) + "2\"," + function + "\"" + text(R.string.fun_4_tip) + "\"";

        tie(keys, 0, R.string.associate_scene, 2, -1, scene);
        tie(keys, 1, R.string.associate_group, 0, -1, group);
        // the second zone, "brighter"
        tie(keys, 2, R.string.associate_zone, 1, 3, zone);
        String firstScene = linked + "\"" + RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.scene_default_name)[0] + "\"";
        // Key 3 is tied first so that the untie below has something to clear.
        tie(keys, 3, R.string.associate_scene, 0, -1, firstScene);
        clickRow(keys.findViewById(R.id.rv_content), 3);
        chooseAction(text(R.string.associate_cancel));
        // An untied key shows empty text.
        await(() -> tie(keys, 3).isEmpty());

        // Opened again after the tab reloads its list, the switch shows what the controller holds.
        keys.onBackPressed();
        returned(keys, device.host);
        device.reload(1);
        KeySwitchActivity again = device.openRow(0, KeySwitchActivity.class);
        // Waits for row 0 to show a tie, because the ties arrive from the controller after the
        // screen opens.
        await(() -> ((RecyclerView) again.findViewById(R.id.rv_content)).getChildCount() == 4 && !tie(again, 0).isEmpty());
        assertEquals(scene, tie(again, 0));
        assertEquals(group, tie(again, 1));
        assertEquals(zone, tie(again, 2));
        assertEquals("", tie(again, 3));
    }

    @Test
    public void aKeyIsNotTiedToAGroupWhileNoGroupHoldsZones() throws Exception {
        KeySwitchActivity keys = device.openRow(0, KeySwitchActivity.class);
        clickRow(keys.findViewById(R.id.rv_content), 0);
        chooseAction(text(R.string.associate_group));
        await(() -> text(R.string.no_groups).equals(ShadowToast.getTextOfLatestToast()));
        // peekNextStartedActivity leaves the queue as it is. Null means the refused tie opened no
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
