/*
 * Tests the device management screen against the home screen that a HomeFixture opens with a given
 * number of devices. The rename test changes one device's name and removes another through their
 * row buttons. It then waits until the home list, the DeviceCache and the cloud subscription all
 * reflect the changes. A pull-down reload afterwards must not bring the removed device back. The
 * refusal test checks the toast given for a blank name and for a long name, and checks that the
 * home list is left unchanged.
 */
package com.cyrafen.module.setting.ui;

import static com.cyrafen.testing.HomeFixture.rows;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.module.control.HomeActivity;
import com.cyrafen.module.setting.R;
import com.cyrafen.testing.HomeFixture;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Managing devices: a rename goes to the controller, a removal unbinds the controller, and the
 * home list follows both.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest {

    private HomeFixture fixture;

    @After
    public void tearDown() {
        // Each test assigns fixture before anything else, so tearDown can stop it without a null
        // check.
        fixture.stop();
    }

    @Test
    public void aRenamedAndARemovedDeviceChangeTheHomeList() throws Exception {
        // With two devices the management list starts with two rows, as asserted just below.
        fixture = new HomeFixture(2);
        HomeActivity home = fixture.openHome();
        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        ViewGroup list = manage.findViewById(R.id.rv_content);
        assertEquals(2, list.getChildCount());
        // The first row's id is kept so that the cache entry can be looked up by it after the
        // rename.
        String firstMac = manage.adapter.getData().get(0).getXDevice().getId();

        list.getChildAt(0).findViewById(R.id.tv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_content)).setText("Hall");
        rename.findViewById(R.id.tv_ok).performClick();
        // The rename reaches the home list asynchronously; the row text is the name followed by "
        // online".
        await(() -> rows(home).contains("Hall online"));
        assertEquals("Hall", DeviceCache.getInstance().findByKey(firstMac).getXDevice().getName());

        // The device id is read before removal because the adapter loses that row afterwards.
        int removed = manage.adapter.getData().get(1).getXDevice().getDeviceId();
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // All three conditions must hold together: the home list, the management list and the
        // cloud subscription each drop the removed device.
        await(() -> rows(home).equals(Collections.singletonList("Hall online")) && manage.adapter.getData().size() == 1
                && !fixture.standIns.cloud.isSubscribed(fixture.userId, removed));

        // a pull reloads the list and scans the LAN: the removed controller stays gone
        HomeFixture.pullDown(home);
        // Waits for the reload to finish before comparing, so the assertion sees the reloaded list
        // and not the old one.
        HomeFixture.awaitLoaded(home);
        assertEquals(Collections.singletonList("Hall online"), rows(home));
        assertFalse(fixture.standIns.cloud.isSubscribed(fixture.userId, removed));
    }

    @Test
    public void anEmptyOrTooLongNameIsRefused() throws Exception {
        fixture = new HomeFixture(1);
        HomeActivity home = fixture.openHome();
        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        ViewGroup list = manage.findViewById(R.id.rv_content);
        // A single space must count as empty and get name_null; "Seventeen letters" is 17
        // characters long and must get device_name_long_tip.
        String[][] refusals = {{" ", manage.getString(R.string.name_null)},
                {"Seventeen letters", manage.getString(R.string.device_name_long_tip)}};
        for (String[] refusal : refusals) {
            // The rename dialog is reopened for each case because each attempt uses the latest
            // dialog.
            list.getChildAt(0).findViewById(R.id.tv_rename).performClick();
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.et_content)).setText(refusal[0]);
            rename.findViewById(R.id.tv_ok).performClick();
            // Idles the main looper so any posted toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refused name may have reached the home list.
        assertEquals(Collections.singletonList("WiFi-108 controller online"), rows(home));
    }
}
