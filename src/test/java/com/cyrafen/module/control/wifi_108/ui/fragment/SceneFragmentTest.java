/*
 * A Robolectric test of saving, renaming, picturing and running a scene on the fixture's
 * controller. Zone 2 is first lit blue by a direct command. The zones tab then saves a scene
 * holding only that zone, and the test reads the raw scene info back to check the saved mask. On
 * the scene tab the scene is renamed and given a gallery picture. Finally the zone is turned red,
 * and running the scene must bring back blue. Every controller check polls through await, because
 * commands and UI actions reach the controller asynchronously.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import static com.cyrafen.testing.LightingFixture.clickText;
import static com.cyrafen.testing.LightingFixture.row;
import static com.cyrafen.testing.LightingFixture.tap;
import static com.cyrafen.testing.StandIns.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.ui.activity.SelectSaveSceneActivity;
import com.cyrafen.module.control.wifi_108.ui.activity.SelectZoneActivity;
import com.cyrafen.testing.LightingFixture;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J19: the lights of chosen zones are saved as a scene, which is renamed, given a picture and run.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneFragmentTest {

    /**
     * This is the zone mask with bit 2 of the first byte set, which selects zone 2 alone. The
     * second byte is clear.
     */
    private static final byte[] ZONE_2 = {0b100, 0};
    private LightingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new LightingFixture(0);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * The colour is sent straight to the controller through fixture.ask, bypassing the UI.
     */
    private void lightZone2(int red, int green, int blue) {
        ColorBean colour = new ColorBean();
        colour.setRed(red);
        colour.setGreen(green);
        colour.setBlue(blue);
        fixture.ask(CmdManager108.setColor(4, ZONE_2, colour));
    }

    private boolean zone2Is(int red, int green, int blue) {
        byte[] colour = fixture.controller.logic().zoneColor(2);
        // Each byte is masked to compare unsigned values from 0 to 255.
        return (colour[0] & 0xFF) == red && (colour[1] & 0xFF) == green && (colour[2] & 0xFF) == blue;
    }

    @Test
    public void aSceneSavedFromAChosenZoneIsRenamedGivenAPictureAndRun() throws Exception {
        // Zone 2 is blue at save time, so blue is what the scene stores.
        lightZone2(0, 0, 255);
        ZoneFragment zones = LightingFixture.show(new ZoneFragment());
        tap(zones.getView().findViewById(R.id.iv_right));
        SelectZoneActivity chooseZones = LightingFixture.next(SelectZoneActivity.class);
        // every zone starts ticked: untick all, tick the RGB light (zone 2, row 3)
        row(chooseZones.findViewById(R.id.rv_content), 0).performClick();
        row(chooseZones.findViewById(R.id.rv_content), 3).performClick();
        tap(chooseZones.findViewById(R.id.tv_right));
        SelectSaveSceneActivity chooseScene = LightingFixture.next(SelectSaveSceneActivity.class);
        row(chooseScene.findViewById(R.id.rv_content), 0).performClick();
        tap(chooseScene.findViewById(R.id.tv_right));
        // names (12 bytes each), then each scene's zone mask
        await(() -> fixture.ask(CmdManager108.getSceneInfo())[192] == 0b100);

        SceneFragment sceneTab = LightingFixture.show(new SceneFragment());
        View scenes = sceneTab.getView();
        clickText(row(scenes.findViewById(R.id.rv_scene), 0), "Rename");
        LightingFixture.typeName("Dinner");
        // The first scene's name is read from bytes 0 to 12 of the same info.
        await(() -> LightingFixture.name(fixture.ask(CmdManager108.getSceneInfo()), 0, 12).equals("Dinner"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(row(scenes.findViewById(R.id.rv_scene), 0), "Picture");
        LightingFixture.chooseAction(1);
        LightingFixture.pickPicture(sceneTab.getActivity());
        // The picture path is read from SmartBoxCache's first scene and must name an existing
        // file.
        await(() -> SmartBoxCache.getInstance().getScenes().get(0).getPicPath() != null
                && new File(SmartBoxCache.getInstance().getScenes().get(0).getPicPath()).isFile());

        // The zone is changed to red first, so that only running the scene can make it blue again.
        lightZone2(255, 0, 0);
        tap(row(scenes.findViewById(R.id.rv_scene), 0).findViewById(R.id.tv_start_scene));
        await(() -> zone2Is(0, 0, 255));
    }
}
