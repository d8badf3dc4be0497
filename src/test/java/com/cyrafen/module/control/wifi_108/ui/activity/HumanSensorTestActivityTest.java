/*
 * Runs the two-page sensor test. From the sensor screen it goes through
 * IntelligentDeviceSetActivity's test mode to HumanSensorTestActivity and starts page one's test.
 * It waits for the TimeProgressDialog and then a TipDialog2 with the success text, and confirms to
 * reach page two, titled "2/2". Page two's button finishes the screen with result code 1021. page
 * looks the fragments up by class because the ViewPager's manager can hold both pages.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import static com.cyrafen.testing.AccessoriesFixture.await;
import static com.cyrafen.testing.AccessoriesFixture.opened;
import static com.cyrafen.testing.AccessoriesFixture.shown;
import static com.cyrafen.testing.AccessoriesFixture.tap;
import static com.cyrafen.testing.AccessoriesFixture.text;
import static com.cyrafen.testing.AccessoriesFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrafen.lib.base.view.dialog.TimeProgressDialog;
import com.cyrafen.lib.base.view.dialog.TipDialog2;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.ui.fragment.HumanSensorTestFragment1;
import com.cyrafen.module.control.wifi_108.ui.fragment.HumanSensorTestFragment2;
import com.cyrafen.testing.AccessoriesFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: a sensor test started from the sensor's settings runs until the sensor reports a person. */
@RunWith(RobolectricTestRunner.class)
public class HumanSensorTestActivityTest {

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

    /** The view of the test page of this kind, once it is shown. */
    private static View page(HumanSensorTestActivity test, Class<? extends Fragment> kind) {
        for (Fragment page : test.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(page) && page.getView() != null) return page.getView();
        }
        return null;
    }

    @Test
    public void aSensorTestRunsToItsResult() throws Exception {
        HumanSensorActivity sensor = device.openRow(0, HumanSensorActivity.class);
        tap(sensor.findViewById(R.id.iv_right));
        IntelligentDeviceSetActivity settings = opened(IntelligentDeviceSetActivity.class);
        tap(settings.findViewById(R.id.layout_test_mode));
        HumanSensorTestActivity test = opened(HumanSensorTestActivity.class);
        ViewPager pages = test.findViewById(R.id.vp_test);
        await(() -> page(test, HumanSensorTestFragment1.class) != null);

        tap(page(test, HumanSensorTestFragment1.class).findViewById(R.id.bt_test));
        // The sensor is watched with a progress dialog until it reports a person.
        shown(TimeProgressDialog.class);
        TipDialog2 result = shown(TipDialog2.class);
        assertTrue(texts(result.getWindow().getDecorView()).contains(text(R.string.sensor_test_success)));
        tap(result.findViewById(R.id.bt_confirm));
        // Confirming the tip moves the pager to index 1, the second page.
        await(() -> pages.getCurrentItem() == 1);
        assertEquals("2/2", texts(test.findViewById(R.id.tv_title)).get(0));

        tap(page(test, HumanSensorTestFragment2.class).findViewById(R.id.bt_test));
        // Page two's button is checked without waiting: the screen is already finishing right
        // after the tap.
        assertTrue(test.isFinishing());
        assertEquals(1021, shadowOf(test).getResultCode());
    }
}
