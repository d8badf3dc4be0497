/*
 * A Robolectric test that drives each lamp type's colour panel inside a ZoneFragment and waits
 * until the fixture's controller holds the matching bytes for that zone. Each test gets a fresh
 * LightingFixture built with 0 and a newly shown ZoneFragment, and the fixture is stopped
 * afterwards. The helpers open a zone's panel, find the panel already on screen, and read one
 * unsigned byte of a zone's colour. The second test picks a gallery picture for the RGB panel and
 * waits until a file path is cached under the device id and "rgb".
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import static com.cyrafen.testing.LightingFixture.touch;
import static com.cyrafen.testing.LightingFixture.tap;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.cyrafen.commonsdk.manager.ImageStorage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.testing.LightingFixture;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J15: the colour panel of each lamp type sends what the user sets to the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class ColourPanelsTest {

    private LightingFixture fixture;
    private ZoneFragment zones;

    @Before
    public void setUp() throws Exception {
        fixture = new LightingFixture(0);
        zones = LightingFixture.show(new ZoneFragment());
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private View select(int zone, Class<? extends Fragment> panel) {
        return LightingFixture.select(zones, zone, panel);
    }

    private View panel(Class<? extends Fragment> panel) {
        return LightingFixture.panel(zones, panel);
    }

    /**
     * The mask is needed because Java bytes are signed. A stored 204 reads back as -52, and -52 &
     * 0xFF gives 204 again. The unit argument indexes into the zone's colour array.
     */
    private boolean zoneColor(int zone, int unit, int value) {
        return (fixture.controller.logic().zoneColor(zone)[unit] & 0xFF) == value;
    }

    @Test
    public void brightnessColourTemperatureColourAndWhiteReachTheController() throws Exception {
        // zone 0 (dim) is selected when the tab opens: the picker's x is the brightness
        touch(panel(DimFragment.class).findViewById(R.id.cpv), 0.5f, 0.5f);
        // A touch at x 0.5 is expected to give 128 in unit 0. await keeps polling because the
        // command reaches the controller asynchronously.
        await(() -> zoneColor(0, 0, 128));

        // CT: the picker's x splits cool (red unit) and warm (green unit) white
        touch(select(1, CtFragment.class).findViewById(R.id.cpv), 0.2f, 0.5f);
        // At x 0.2 the expected split is 204 cool and 51 warm. The two add up to 255, and 51 is
        // 0.2 × 255.
        await(() -> zoneColor(1, 0, 204) && zoneColor(1, 1, 51));

        // RGB: the sliders panel and its blue preset
        tap(select(2, RgbFragment.class).findViewById(R.id.iv_slide_bar));
        tap(panel(RgbColorSettingFragment.class).findViewById(R.id.civ_color_3));
        // The blue preset must leave red and green at 0 and blue at 255.
        await(() -> zoneColor(2, 0, 0) && zoneColor(2, 1, 0) && zoneColor(2, 2, 255));

        // RGBW and RGBWY: the white bar
        SeekBar white = select(3, RgbwFragment.class).findViewById(R.id.sb_w);
        touch(white, 0.5f, 0.5f);
        // This makes sure the touch moved the bar off zero before unit 3 is compared with it.
        assertTrue(white.getProgress() > 0);
        // The expected byte is derived with ColorBean.progress2Brt from the bar's actual progress
        // rather than from a fixed number, so the check follows that conversion.
        await(() -> zoneColor(3, 3, ColorBean.progress2Brt(white.getProgress())));
        SeekBar white1 = select(4, RgbwyFragment.class).findViewById(R.id.sb_w1);
        touch(white1, 0.7f, 0.5f);
        // Zone 4's first white bar is also expected to land in unit 3.
        await(() -> zoneColor(4, 3, ColorBean.progress2Brt(white1.getProgress())));
    }

    @Test
    public void aPictureFromTheGalleryGoesBehindTheColourWheel() throws Exception {
        // Both storage permissions are granted before the photo button is tapped, so the picker
        // flow can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(select(2, RgbFragment.class).findViewById(R.id.iv_photo));
        LightingFixture.chooseAction(1);

        LightingFixture.pickPicture(zones.getActivity());

        String key = fixture.device.getXDevice().getId();
        // readCached returns an Object. The instanceof check rules out null and any other type
        // before the cast and the isFile test.
        await(() -> ImageStorage.getInstance().readCached(key, "rgb") instanceof String
                && new File((String) ImageStorage.getInstance().readCached(key, "rgb")).isFile());
    }
}
