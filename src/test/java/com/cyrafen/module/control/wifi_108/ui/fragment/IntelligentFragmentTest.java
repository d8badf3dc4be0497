/*
 * Robolectric tests of the accessories tab, driven through AccessoriesFixture. One test pairs each
 * of the four accessory kinds in turn and checks that the list shows them, both live and after a
 * reload. The other swaps RxJava's computation scheduler for a TestScheduler, so that a pairing
 * with no accessory in reach can be timed out without real waiting. The choose helper is the
 * shared entry point: it taps "+", waits for the four kinds and clicks one row, leaving the
 * pairing screen ready to be opened.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import static com.cyrafen.testing.AccessoriesFixture.await;
import static com.cyrafen.testing.AccessoriesFixture.clickRow;
import static com.cyrafen.testing.AccessoriesFixture.opened;
import static com.cyrafen.testing.AccessoriesFixture.returned;
import static com.cyrafen.testing.AccessoriesFixture.shown;
import static com.cyrafen.testing.AccessoriesFixture.tap;
import static com.cyrafen.testing.AccessoriesFixture.text;
import static com.cyrafen.testing.AccessoriesFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.lib.base.view.dialog.TipDialog2;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.ui.activity.IntelligentDeviceCfgActivity1;
import com.cyrafen.module.control.wifi_108.ui.activity.IntelligentDeviceCfgActivity2;
import com.cyrafen.testing.AccessoriesFixture;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J27: accessories are paired from the accessories tab of an opened device and listed there. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentFragmentTest {

    /**
     * A fresh fixture per test, closed in tearDown.
     */
    private AccessoriesFixture device;

    @Before
    public void setUp() throws Exception {
        device = new AccessoriesFixture();
    }

    @After
    public void tearDown() {
        // This removes the scheduler handler the timeout test installs, so later tests in the same
        // JVM get the real computation scheduler back.
        RxJavaPlugins.reset();
        device.close();
    }

    /** Taps "+" and picks the accessory kind at this row of the pairing screen. */
    private IntelligentDeviceCfgActivity1 choose(int row) throws InterruptedException {
        tap(device.tab.getView().findViewById(R.id.iv_right));
        IntelligentDeviceCfgActivity1 choose = opened(IntelligentDeviceCfgActivity1.class);
        RecyclerView kinds = choose.findViewById(R.id.rv_content);
        // The test waits until all four kind rows are bound, so that clickRow has a laid-out row
        // to click.
        await(() -> kinds.getChildCount() == 4);
        clickRow(kinds, row);
        return choose;
    }

    @Test
    public void switchesAndASensorArePairedAndListed() throws Exception {
        // A new user's controller holds no accessories yet.
        assertTrue(texts(device.list()).contains(text(R.string.no_data)));

        // Rows 0 to 3 pair one kind each. Each pass ends with the success dialog dismissed and
        // both screens finished, back on the host.
        for (int row = 0; row < 4; row++) {
            IntelligentDeviceCfgActivity1 choose = choose(row);
            IntelligentDeviceCfgActivity2 pairing = opened(IntelligentDeviceCfgActivity2.class);
            TipDialog2 result = shown(TipDialog2.class);
            assertTrue(texts(result.getWindow().getDecorView()).contains(text(R.string.pair_success)));
            // "Later" for a switch, "Skip" the test for the sensor
            tap(result.findViewById(R.id.bt_cancel));
            // Screens are unwound innermost first: the pairing screen returns to the chooser, then
            // the chooser returns to the host.
            returned(pairing, choose);
            returned(choose, device.host);
        }

        // The names are listed in row order, because the reload check below compares child i with
        // names[i].
        String[] names = {text(R.string.key_switch_1), text(R.string.key_switch_2), text(R.string.key_switch_4), text(R.string.human_sensor)};
        await(() -> device.list().getChildCount() == 4);
        assertTrue(texts(device.list()).containsAll(Arrays.asList(names)));
        // The controller keeps them: the tab loads the same list from it when shown again.
        device.reload(4);
        // After the reload, each row is checked by position, not just by set membership.
        for (int i = 0; i < 4; i++) {
            assertTrue(texts(device.list().getChildAt(i)).contains(names[i]));
        }
    }

    @Test
    public void aPairingNoAccessoryAnswersTimesOut() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler lookup now returns the test clock, so timers move only when
        // advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // With no accessory in reach, the pairing can never succeed, and it can only end by timing
        // out.
        device.controller.logic().setAccessoryInReach(false);

        IntelligentDeviceCfgActivity1 choose = choose(3);
        await(() -> {
            // The clock moves 100 ms per poll until the chooser has started its next activity.
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        IntelligentDeviceCfgActivity2 pairing = opened(IntelligentDeviceCfgActivity2.class);
        // The 30 s countdown runs out.
        await(() -> {
            // The clock moves one second per poll until a TipDialog2 is both the latest dialog and
            // showing.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() instanceof TipDialog2 && ShadowDialog.getLatestDialog().isShowing();
        });
        TipDialog2 result = shown(TipDialog2.class);
        assertTrue(texts(result.getWindow().getDecorView()).containsAll(Arrays.asList(text(R.string.pair_timeout), text(R.string.pair_timeout_tip))));
        tap(result.findViewById(R.id.bt_confirm));
        // Confirming the timeout closes only the pairing screen. The chooser stays open, so the
        // user can try again.
        assertTrue(pairing.isFinishing());
        returned(pairing, choose);
        assertFalse(choose.isFinishing());
    }
}
