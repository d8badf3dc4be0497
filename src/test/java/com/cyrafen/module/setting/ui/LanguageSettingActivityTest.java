/*
 * Tests that choosing a language in settings relabels a home screen that is already open. setUp
 * logs an account in and builds HomeActivity. chooseLanguage then walks from home's left icon
 * through the settings menu to the language list and confirms a choice. After each choice the test
 * reads the same home instance's title.
 */
package com.cyrafen.module.setting.ui;

import static com.cyrafen.testing.AccountFixture.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.module.control.HomeActivity;
import com.cyrafen.module.setting.R;
import com.cyrafen.testing.AccountFixture;
import com.cyrafen.testing.Screens;
import com.cyrafen.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The language chosen through the home screen's settings relabels the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    private StandIns standIns;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        standIns.logIn(AccountFixture.newPhone(), "secret123");
        // The home instance built here is kept and checked after each language change, so the
        // change must reach a screen that is already open.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /**
     * Takes the next started activity, fails if it is not the expected class, and builds it.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent next = Screens.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private void chooseLanguage(int index) {
        tap(home.findViewById(R.id.iv_left));
        SettingActivity settings = open(SettingActivity.class);
        // Adapter position 5 is the language row; position 0 is the menu's header.
        tap(((RecyclerView) settings.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(5).itemView);
        LanguageSettingActivity languages = open(LanguageSettingActivity.class);
        // Index 0 of the language list is Chinese and index 1 is English, as the title assertions
        // below show.
        tap(((RecyclerView) languages.findViewById(R.id.rv_language)).findViewHolderForAdapterPosition(index).itemView);
        // tv_right confirms the choice.
        tap(languages.findViewById(R.id.tv_right));
    }

    private String homeTitle() {
        return ((TextView) home.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void chineseAndBackToEnglishRelabelTheHomeScreen() {
        assertEquals("My devices", homeTitle());
        chooseLanguage(0);
        // The title of the home screen opened in setUp changes without the test rebuilding it.
        assertEquals("我的设备", homeTitle());
        chooseLanguage(1);
        assertEquals("My devices", homeTitle());
    }
}
