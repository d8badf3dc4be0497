package com.cyrafen.testing;

import static com.cyrafen.testing.StandIns.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.module.control.connect.DeviceConnectHelper;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdConstants108;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.flash.activity.GuideActivity;

import java.time.Duration;

import org.robolectric.Robolectric;

import standin.ControllerServer;

/**
 * A logged-in user whose stand-in controller is subscribed and opened as the device list opens it
 * (DeviceConnectHelper): where the More tab's screens start. stop() after each test.
 */
public final class MoreFixture {

    public final StandIns standIns = new StandIns();
    public final ControllerServer controller;
    public final DeviceBean device;

    public MoreFixture() throws Exception {
        standIns.logIn("1390000" + (System.nanoTime() % 10000 + 10000), "secret123");
        // "ACCF2301" keeps these MACs apart from LightingFixture's "ACCF2302" ones.
        controller = standIns.controller(String.format("ACCF2301%04X", (int) (System.nanoTime() & 0xFFFF)), 41);
        MessageManager.getInstance().setRestrictToCurrent(false);
        device = standIns.subscribe(controller);
        DeviceConnectHelper.connectDevice(Robolectric.buildActivity(GuideActivity.class).setup().get(), device, () -> {
        });
        await(() -> device.getXDevice().equals(MessageManager.getInstance().getCurrentDevice()));
    }

    /** Reads the controller's zones and groups as opening it does; SmartBoxCache stores them by its MAC. */
    public void readDeviceInfo() throws InterruptedException {
        // A one-slot array, so the callback can set it.
        boolean[] read = {false};
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.getDeviceInfo());
        builder.withMsgId(CmdConstants108.RES_CODE_QUERY_DEVICE_INFO);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame frame) {
                // Stays false if parsing fails, and onFailure leaves it false too. Either way the
                // await below then times out.
                read[0] = ResponseParser.parseZoneAndGroupState(frame);
            }

            @Override
            public void onFailure() {
            }
        });
        builder.send();
        await(() -> read[0]);
    }

    public void stop() {
        standIns.stop();
    }

    /** The screen the app opened next, started from the intent it asked for. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = Screens.nextStarted();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks as a finger would, a frame after what came before: lists just filled are laid out and
     * ButterKnife's debounce, which holds clicks until the main looper runs, has let go.
     */
    public static void click(View view) {
        // Moves the main looper 50 ms on before clicking, so a click just before this one no
        // longer blocks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.performClick();
    }

    /** Clicks the list's row at this adapter position, once the list has laid out its rows. */
    public static void clickRow(RecyclerView list, int position) {
        // Lets the list lay out its rows first. The holder is null for a position not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Clicks the text: the nearest view that takes clicks gets it. */
    public static void tap(View root, CharSequence text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View view = withText(root, text);
        // Walks up to the first ancestor with a click listener. The text must be on screen.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The first view under root showing this text, or null. */
    public static View withText(View root, CharSequence text) {
        // Compared as Strings, because CharSequence does not define equality by content.
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
