/*
 * Checks the QR-code share screen. Tapping a device row asks the cloud for an invite code and
 * shows it in a dialog, both as text and as a bitmap that ZXing must decode back to the share
 * link. The dialog's copy button must put the code on the clipboard. A second test holds io work
 * on a TestScheduler and destroys the screen before releasing the request, then checks that no
 * dialog appears. The scheduler hooks are reset in a finally block so that later tests use the
 * normal schedulers.
 */
package com.cyrafen.module.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.cyrafen.testing.StandIns.await;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.module.share.R;
import com.cyrafen.testing.SharingFixture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J34: sharing a device by an invite code, shown as text and as a QR code of the share link.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareByQrCodeActivityTest {

    private SharingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new SharingFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void showsTheInviteCodeAsTextAndAsAQrCodeOfTheShareLinkAndCopiesIt() throws Exception {
        int deviceId = fixture.device(fixture.me);
        fixture.loadDevices();
        fixture.startCloudSession();
        DeviceShareByQrCodeActivity screen = Robolectric.buildActivity(DeviceShareByQrCodeActivity.class).setup().get();

        SharingFixture.tapRow(screen.findViewById(R.id.rv_content), 0, R.id.tv_device_name);
        await(() -> ShadowDialog.getLatestDialog() != null);
        // After the dialog exists, idling the main looper lets its text and image be set before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cloud's invite list must hold only this one share, in qrcode mode for this device,
        // and its invite code is what the dialog must show.
        List<ShareDeviceInfoBean> shares = ShareDeviceManager.getInstance().getInvitesList().blockingFirst();
        assertEquals(1, shares.size());
        assertEquals("qrcode", shares.get(0).getShare_mode());
        assertEquals(deviceId, shares.get(0).getDevice_id());
        String code = shares.get(0).getInvite_code();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.invite_code, code), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // getPixels copies the bitmap row by row with a stride equal to its width, so the array
        // needs width times height entries; a 200 by 200 bitmap needs 40000.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("lbus://?function=DeviceShare&value=" + code, new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                // the bitmap is the code alone, with no white border around it
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        // Copying must place the bare invite code, not the link, as the first clip item.
        dialog.findViewById(R.id.bt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void leavingBeforeTheInviteCodeArrivesShowsNoDialog() throws Exception {
        fixture.device(fixture.me);
        fixture.loadDevices();
        fixture.startCloudSession();
        // the request is held until the screen is gone, then runs on this thread
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // Work on the single scheduler runs at once on the calling thread.
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ActivityController<DeviceShareByQrCodeActivity> screen = Robolectric.buildActivity(DeviceShareByQrCodeActivity.class).setup();
            SharingFixture.tapRow(screen.get().findViewById(R.id.rv_content), 0, R.id.tv_device_name);
            // The screen is paused, stopped and destroyed while the request is still held, and
            // triggerActions then releases the request, so its answer arrives after the screen is
            // gone.
            screen.pause().stop().destroy();
            io.triggerActions();
        } finally {
            // The handlers are reset even if the steps above throw.
            RxJavaPlugins.setIoSchedulerHandler(null);
            RxJavaPlugins.setSingleSchedulerHandler(null);
        }
        // Idling runs anything the late answer posted to the main looper before the check that no
        // dialog was ever shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
