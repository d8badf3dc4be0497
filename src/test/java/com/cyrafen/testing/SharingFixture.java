package com.cyrafen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.moudle.zxing.R;
import com.cyrafen.zxing.activity.CaptureActivity;
import com.cyrafen.zxing.activity.QrCodeEncoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.XlinkCloud;

/**
 * Two new accounts on the cloud stand-in for the share tests: "me", logged in to the app, and
 * "other". What was shared before the app's cloud session starts (startCloudSession) is not pushed
 * to the app. stop() after each test.
 */
public final class SharingFixture {

    public static final String PASSWORD = "secret123";

    public final StandIns standIns;
    public final XlinkCloud cloud;
    public final String myAccount = phone();
    public final String otherAccount = phone();
    public final int me;
    public final int other;

    public SharingFixture() throws Exception {
        standIns = new StandIns();
        cloud = standIns.cloud;
        me = standIns.logIn(myAccount, PASSWORD);
        other = standIns.register(otherAccount, PASSWORD);
    }

    public void startCloudSession() throws InterruptedException {
        standIns.startCloudSession();
    }

    /** A new mobile number. */
    public static String phone() {
        // The suffix is nine digits from 100,000,000 to 999,999,999, giving eleven in all.
        // 123456789 gives "13223456789".
        return "13" + (System.nanoTime() % 900_000_000L + 100_000_000L);
    }

    /** A device on the cloud for the user; returns its id. */
    public int device(int userId) {
        // "ACCF23" plus the low 24 bits of the clock as six hex digits.
        return cloud.addDevice(userId, String.format("ACCF23%06X", System.nanoTime() & 0xFFFFFF));
    }

    /** Puts my subscribed devices into the device cache, as the home screen does after login. */
    public void loadDevices() {
        // blockingFirst holds the test until the list call has answered.
        for (SubscribeDeviceBean bean : XlinkServerApi.getInstance().getSubscribedDevices(me).blockingFirst()) {
            DeviceCache.getInstance().addDevice(DeviceCache.getInstance().fromSubscribeBean(bean));
        }
    }

    /** The texts a list shows, laid out first. */
    public static List<String> texts(RecyclerView list, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        // The list is measured and laid out at 1080 by 1920 by hand, so its rows exist as children
        // without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Taps a row of a list: the nearest view around its text that takes taps. */
    public static void tapRow(RecyclerView list, int position, int textId) {
        // Called only for its layout, so the row's view holder exists.
        texts(list, textId);
        View view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId);
        // Climbs from the text to the nearest ancestor that takes clicks.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first item of a row's swipe menu. */
    public static void tapSwipeMenu(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the scanner's camera (setting wifi108.camera.image) at a picture of a QR code of the text. */
    public static void cameraSees(String text) throws IOException {
        Bitmap qr = QrCodeEncoder.encodeQrCode(text, 300, 300, null);
        int[] pixels = new int[300 * 300];
        qr.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // The picture is filled first and the code drawn at 50,50, leaving a 50-pixel border
        // around the 300-pixel code.
        BufferedImage picture = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        picture.getGraphics().fillRect(0, 0, 400, 400);
        picture.setRGB(50, 50, 300, 300, pixels, 0, 300);
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        // Read by the scanner's camera and cleared in stop, so later tests do not see this
        // picture.
        System.setProperty("wifi108.camera.image", file.getPath());
    }

    /** Lets the host create the scanner's camera preview surface. */
    public static void showPreview(CaptureActivity scanner) {
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // The surface is never created by itself here, so each registered callback is told
        // directly.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    public void stop() {
        System.clearProperty("wifi108.camera.image");
        standIns.stop();
    }
}
