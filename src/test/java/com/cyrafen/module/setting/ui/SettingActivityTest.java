/*
 * Tests two rows of the settings menu: the language switch and the smart-speaker page. openRow
 * taps a row and builds the screen it starts, shifting the index by one to skip the header. The
 * language test checks the title and a row label in Chinese and then in English. The speaker test
 * serves a local page through the wifi108.speaker.url property and checks the URL that the WebView
 * loads.
 */
package com.cyrafen.module.setting.ui;

import static com.cyrafen.testing.AccountFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.module.setting.R;
import com.cyrafen.testing.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rows of the settings menu: the language switch and the smart-speaker page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own freshly set-up
     * settings screen.
     */
    private final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

    @After
    public void tearDown() {
        // Clears the property so the speaker URL does not carry over into later tests in the same
        // JVM.
        System.clearProperty("wifi108.speaker.url");
    }

    /** Taps a row of the menu (0 is the first row under the header) and opens the screen it asks for. */
    private <T extends android.app.Activity> T openRow(int row, Class<T> screen) {
        RecyclerView rows = settings.findViewById(R.id.rv_content);
        // Row 4 is adapter position 5, the same language row that other tests tap directly at
        // position 5.
        tap(rows.findViewHolderForAdapterPosition(row + 1).itemView);
        Intent next = Screens.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private String title() {
        return ((TextView) settings.findViewById(R.id.tv_title)).getText().toString();
    }

    private void chooseLanguage(int index) {
        LanguageSettingActivity languages = openRow(4, LanguageSettingActivity.class);
        RecyclerView list = languages.findViewById(R.id.rv_language);
        tap(list.findViewHolderForAdapterPosition(index).itemView);
        tap(languages.findViewById(R.id.tv_right));
        // Idles the main looper so the relabelling has run before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chineseAndBackToEnglishRelabelTheSettingsScreen() {
        assertEquals("Settings", title());
        chooseLanguage(0);
        assertEquals("设置", title());
        RecyclerView rows = settings.findViewById(R.id.rv_content);
        // Position 5 is the language row, and its label must switch as well.
        assertEquals("语言", ((TextView) rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_name)).getText().toString());
        chooseLanguage(1);
        assertEquals("Settings", title());
    }

    @Test
    public void theSmartSpeakerPageOpensFromTheSettingsMenu() throws Exception {
        File pages = new File(RuntimeEnvironment.getApplication().getCacheDir(), "speaker");
        new File(pages, "en").mkdirs();
        Files.write(new File(pages, "en/audio.html").toPath(), "<title>Voice control</title>".getBytes());
        // pages exists by now, so File.toURI ends its URI with a slash, and the expected URL below
        // is simply that URI followed by "en/audio.html".
        System.setProperty("wifi108.speaker.url", pages.toURI().toString());

        // Row 3 is adapter position 4.
        SpeakerInfoActivity speaker = openRow(3, SpeakerInfoActivity.class);
        WebView page = (WebView) ((LinearLayout) speaker.findViewById(R.id.layout_bg)).getChildAt(0);
        // The page is expected as the first child of layout_bg.
        assertEquals(pages.toURI() + "en/audio.html", shadowOf(page).getLastLoadedUrl());
    }
}
