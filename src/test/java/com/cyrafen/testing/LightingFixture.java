package com.cyrafen.testing;

import static com.cyrafen.testing.StandIns.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.connect.DeviceConnectHelper;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.flash.activity.GuideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.ControllerServer;

/**
 * A logged-in user with a stand-in controller opened as the device list opens it. The controller
 * has its five lights (zones 0 to 4: dim, CT, RGB, RGBW, RGBWY) and a group "Hall" of zones 3 and 4.
 * stop() after each test.
 */
public final class LightingFixture {

    public final StandIns standIns = new StandIns();
    public final ControllerServer controller;
    public final DeviceBean device;

    /** source 2 is a device shared to the user, as the device list marks it. */
    public LightingFixture(int source) throws Exception {
        standIns.logIn("1370000" + (System.nanoTime() % 10000 + 10000), "secret123");
        // "ACCF2302" plus the low 16 bits of the clock as four hex digits. MoreFixture uses
        // "ACCF2301", so the two fixtures never share a MAC.
        controller = standIns.controller(String.format("ACCF2302%04X", (int) (System.nanoTime() & 0xFFFF)), 51);
        byte[] groupZones = new byte[32];
        // 0x18 sets bits 3 and 4, which puts zones 3 and 4 in the group.
        groupZones[0] = 0x18;
        // The group is written straight into the controller before the app subscribes, so the app
        // finds it on its first read. The name is cut or zero-padded to 12 GB2312 bytes.
        ask(CmdManager108.setGroupInfo(groupZones, 0, Arrays.copyOf("Hall".getBytes(Charset.forName("GB2312")), 12)));
        MessageManager.getInstance().setRestrictToCurrent(false);
        device = standIns.subscribe(controller);
        device.setSource(source);
        // Opened with a throwaway GuideActivity and an empty callback. The await below is what
        // confirms the device became current.
        DeviceConnectHelper.connectDevice(Robolectric.buildActivity(GuideActivity.class).setup().get(), device, () -> {
        });
        await(() -> device.getXDevice().equals(MessageManager.getInstance().getCurrentDevice()));
    }

    public void stop() {
        standIns.stop();
    }

    /** The data of the controller's answer to a frame, asked directly. */
    public byte[] ask(byte[] request) {
        // Only the first reply frame is used. The 12 bytes before the data and the 3 after it are
        // dropped, so a reply under 15 bytes throws.
        byte[] reply = controller.logic().handle(request).get(0);
        return Arrays.copyOfRange(reply, 12, reply.length - 3);
    }

    /** The zones the controller has lit, one bit each: its on mask while its lights are on. */
    public int litZones() {
        byte[] info = ask(CmdManager108.getDeviceInfo());
        // A zero in byte 54 means the lights are off. Otherwise bytes 52 and 53 form the mask low
        // byte first: 0x18 and 0x00 give 24, for zones 3 and 4.
        return info[54] == 0 ? 0 : (info[52] & 0xFF) | (info[53] & 0xFF) << 8;
    }

    /** The host of a device tab: an app activity, as DeviceControlActivity is. */
    public static class Host extends AbstractSimpleActivity {
        @Override
        protected int getLayoutId2() {
            return R.layout.activity_select;
        }
    }

    /** The tab shown on an opened device, with its delayed setup done. */
    public static <T extends Fragment> T show(T fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment before settle runs its delayed work.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    /** Lets the screens' short delays (lazy loads, posts) run. */
    public static void settle() {
        // This is virtual time on the main looper, not a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the zone's cell in the zones tab; the panel of its lamp type comes up. */
    public static View select(Fragment zones, int zone, Class<? extends Fragment> panel) {
        settle();
        ((RecyclerView) zones.getView().findViewById(R.id.rv_zone)).findViewHolderForAdapterPosition(zone).itemView.performClick();
        settle();
        return panel(zones, panel);
    }

    /** The view of a colour panel shown by the zones tab. */
    public static View panel(Fragment zones, Class<? extends Fragment> panel) {
        // Panels are tagged with their class name. If that panel is not showing, the lookup gives
        // null and this throws.
        return zones.getActivity().getSupportFragmentManager().findFragmentByTag(panel.getName()).getView();
    }

    /** The row of a list, laid out. */
    public static View row(View list, int position) {
        settle();
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the app opened next, started from the intent it asked for. */
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda hand back the intent it took.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        T activity = Robolectric.buildActivity(type, started[0]).setup().get();
        settle();
        return activity;
    }

    /** Picks a row of the action sheet that is showing. */
    public static void chooseAction(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_content)).performItemClick(null, position, position);
        settle();
    }

    /** Types into the name dialog that is showing and confirms. */
    public static void typeName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_content)).setText(name);
        tap(dialog.findViewById(R.id.tv_ok));
    }

    /** Clicks what shows this text under root: the text itself or the nearest clickable around it. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** The first view under root showing this text, or null. */
    public static View withText(View root, String text) {
        // Matches the whole text exactly, not a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A name field of a controller answer: GB2312 bytes, zero padded. */
    public static String name(byte[] data, int from, int length) {
        int end = from;
        while (end < from + length && data[end] != 0) end++;
        return new String(data, from, end - from, Charset.forName("GB2312"));
    }

    /**
     * Answers the gallery the host opened with a picture, and the crop screen it opens next with
     * the cropped picture at the place it asked for.
     */
    public static void pickPicture(Activity host) throws Exception {
        ShadowActivity.IntentForResult pick = startedForResult(host, Intent.ACTION_GET_CONTENT);
        File picture = new File(host.getCacheDir(), "picked.png");
        writePicture(picture);
        // The gallery is answered first. The crop screen is only asked for after this result.
        shadowOf(host).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult next = startedForResult(host, null);
        Uri cropped = next.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen's output file must exist before its result is delivered.
        writePicture(new File(cropped.getPath()));
        shadowOf(host).callOnActivityResult(next.requestCode, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
    }

    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The next screen asked a result from with this action (null: the crop screen), skipping others. */
    private static ShadowActivity.IntentForResult startedForResult(Activity host, String action) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            // Each call takes the started activity off the queue, so activities that do not match
            // are dropped. found[0] is kept across polls once set.
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            if (started != null && (action == null ? started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().endsWith("CropImageActivity") : action.equals(started.intent.getAction()))) {
                found[0] = started;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks a view and lets the click settle (the screens ignore a second click in the same frame). */
    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /** A finger put down and lifted at this place of the view, in fractions of its size. */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Fractions of the size: 0.5 and 0.5 touch the centre.
        float px = view.getWidth() * x;
        float py = view.getHeight() * y;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        // Lifted 50 ms after going down, so it stays a tap and not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        settle();
    }
}
