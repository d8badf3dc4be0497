package com.cyrafen.module.control.wifi_108.ui.fragment;

import static com.cyrafen.testing.MoreFixture.click;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.core.model.busevent.UnSubscribeEvent;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.ui.activity.DeviceControlActivity;
import com.cyrafen.testing.MoreFixture;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    private MoreFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new MoreFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** The opened device's screen, its More tab ready. */
    private static DeviceControlActivity open() throws Exception {
        DeviceControlActivity control = Robolectric.buildActivity(DeviceControlActivity.class).setup().get();
        await(() -> control.findViewById(R.id.layout_upgrade) != null);
        return control;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anUpgradeRunsToItsEndAndAnUpToDateControllerSaysSo() throws Exception {
        DeviceControlActivity control = open();
        // the controller reports SVer000.000.001, older than the bundled firmware
        await(() -> control.findViewById(R.id.iv_upgrade_flag).getVisibility() == View.VISIBLE);
        click(control.findViewById(R.id.layout_upgrade));
        // the querying dialog comes first; the upgrade dialog follows the controller's answer
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.findViewById(R.id.tv_tip) != null
                    && control.getString(R.string.find_new_version).equals(text(shown, R.id.tv_tip));
        });
        Dialog upgrade = ShadowDialog.getLatestDialog();
        click(upgrade.findViewById(R.id.bt_confirm));
        await(() -> control.getString(R.string.upgrade_success).equals(text(upgrade, R.id.tv_tip)));
        assertEquals(control.getString(R.string.version, "SVer000.000.002"), text(upgrade, R.id.tv_tip2));
        // the four blocks of the bundled file: the last share reported before the check is 75 %
        assertEquals(control.getString(R.string.num_percent, "75.00"), text(upgrade, R.id.tv_progress));
        click(upgrade.findViewById(R.id.bt_confirm));
        await(control::isFinishing);

        DeviceControlActivity again = open();
        click(again.findViewById(R.id.layout_upgrade));
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != upgrade && shown.isShowing() && shown.findViewById(R.id.tv_tip) != null
                    && again.getString(R.string.latest_version).equals(text(shown, R.id.tv_tip));
        });
        assertEquals(View.GONE, again.findViewById(R.id.iv_upgrade_flag).getVisibility());
    }

    public static class Unsubscribed {
        final List<UnSubscribeEvent> events = new ArrayList<>();

        @Subscribe
        public void on(UnSubscribeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void unbindingTakesTheDeviceOffTheList() throws Exception {
        String key = fixture.device.getXDevice().getId();
        assertNotNull(DeviceCache.getInstance().findByKey(key));
        Unsubscribed home = new Unsubscribed();
        BusUtils.register(home);
        DeviceControlActivity control = open();
        click(control.findViewById(R.id.layout_unbind));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(control::isFinishing);

        assertNull(DeviceCache.getInstance().findByKey(key));
        await(() -> !home.events.isEmpty());
        assertEquals(key, home.events.get(0).getDeviceBean().getXDevice().getId());
    }
}
