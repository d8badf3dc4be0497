/*
 * Tests the profile that opens from the settings header against a logged-in account. The tests
 * cover the nickname, the avatar from the gallery or the camera, and logging out. setUp logs in
 * under a fresh number, starts the cloud session and waits until the fetched nickname equals the
 * account. openProfile opens the profile and waits until the cloud is ready, because later steps
 * talk to it. The avatar tests answer the gallery, camera and crop requests themselves with
 * receiveResult. The class runs under native graphics, so the test Bitmap holds real pixels that
 * can be compressed and read back.
 */
package com.cyrafen.module.setting.ui;

import static com.cyrafen.testing.AccountFixture.tap;
import static com.cyrafen.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.flash.activity.FlashActivity;
import com.cyrafen.module.login.ui.LoginActivity;
import com.cyrafen.module.setting.R;
import com.cyrafen.testing.Screens;
import com.cyrafen.testing.StandIns;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings menu and the profile: nickname, avatar and logging out, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest {

    private StandIns standIns;
    private String account;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        // If the remainder is 42, the account is "139000010042". For a non-negative clock value
        // the suffix is 10000 to 19999, so the account is always 12 digits long.
        account = "1390000" + (System.nanoTime() % 10000 + 10000);
        standIns.logIn(account, "secret123");
        standIns.startCloudSession();
        UserSession.getInstance().fetchUserInfo();
        // setUp relies on a new account's nickname starting out equal to the account, and the
        // first test asserts that.
        await(() -> account.equals(UserSession.getInstance().getUserInfo().getNickname()));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /**
     * Builds settings without an intent, as the menu is entered directly.
     */
    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Opens the profile from the settings header, as the user taps it. */
    private UserInfoActivity openProfile(SettingActivity settings) throws InterruptedException {
        ((View) settings.avatarView.getParent()).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        // each screen that resumes logs the cloud session in again
        await(CloudSession::isCloudReady);
        return profile;
    }


    /**
     * Opens the nickname dialog from the profile, types the name and confirms it with tv_ok.
     */
    private void rename(UserInfoActivity profile, String name) {
        tap(profile.findViewById(R.id.layout_nick_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        tap(dialog.findViewById(R.id.tv_ok));
    }

    @Test
    public void aNicknameOfTheRightLengthShowsInSettingsAndTheProfile() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(account, settings.nameView.getText().toString());
        UserInfoActivity profile = openProfile(settings);

        rename(profile, "A");
        // A single letter is refused with input_correct_nickname before anything is sent.
        assertEquals(settings.getString(R.string.input_correct_nickname), ShadowToast.getTextOfLatestToast());
        rename(profile, "Lamp owner");
        // The accepted name appears asynchronously in the profile, and must then also appear in
        // the settings screen still open behind it and on the cloud.
        await(() -> "Lamp owner".equals(profile.mTvNickName.getText().toString()));
        assertEquals("Lamp owner", settings.nameView.getText().toString());
        assertEquals("Lamp owner", XlinkServerApi.getInstance().getUserInfo().blockingFirst().getNickname());
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = openSettings();
        UserInfoActivity profile = openProfile(settings);
        tap(profile.findViewById(R.id.layout_head));
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_content);
        // Item 1 of the picker is the gallery; the camera test uses item 0.
        shadowOf(actions).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The gallery hands back a red picture; the crop screen writes its square where asked.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        // The picture is 64 by 64 pixels and solid red, so its centre pixel at (32, 32) is red as
        // well.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick request is answered with the file's URI; the app then asks for a crop, whose
        // EXTRA_OUTPUT says where the square should go.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(output.getPath()).getParentFile().mkdirs();
        // Plays the crop screen's part by copying the picture to the requested output, creating
        // its folder first.
        java.nio.file.Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // The avatar URL is set asynchronously after the upload, and the cloud must then report
        // the same value.
        await(() -> !UserSession.getInstance().getUserInfo().getAvatar().isEmpty());
        String avatar = UserSession.getInstance().getUserInfo().getAvatar();
        assertEquals(avatar, XlinkServerApi.getInstance().getUserInfo().blockingFirst().getAvatar());
        // The settings screen opened before the change must show the new avatar. The red above 200
        // and green below 50 thresholds allow for JPEG error.
        ImageView head = settings.avatarView;
        // the picture went through JPEG: red, not the grey placeholder
        await(() -> head.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(32, 32)) > 200
                && Color.green(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(32, 32)) < 50);
    }

    @Test
    public void aPhotoFromTheCameraGoesToTheCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoActivity profile = openProfile(openSettings());
        tap(profile.findViewById(R.id.layout_head));
        // Item 0 is the camera.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_content)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo URI given to the camera must come back as the data of the crop request that
        // follows.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera returns no data; the app must fall back on the URI it gave the camera.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(profile).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() throws Exception {
        UserInfoActivity profile = openProfile(openSettings());
        tap(profile.findViewById(R.id.tv_log_out));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        // Confirming the log-out dialog must clear the session.
        assertFalse(UserSession.getInstance().isLoggedIn());
        Intent flash = Screens.nextStarted();
        assertEquals(FlashActivity.class.getName(), flash.getComponent().getClassName());
        Robolectric.buildActivity(FlashActivity.class, flash).setup();
        // Logging out starts FlashActivity, and building it must lead on to the login screen since
        // no one is logged in.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
