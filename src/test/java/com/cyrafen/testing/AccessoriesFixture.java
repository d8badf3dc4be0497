package com.cyrafen.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.connect.DeviceConnectHelper;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.Groups;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdConstants108;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.cyrafen.module.control.wifi_108.ui.activity.DeviceControlActivity;
import com.cyrafen.module.control.wifi_108.ui.fragment.IntelligentFragment;
import com.google.android.material.tabs.TabLayout;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ControllerServer;

/**
 * An opened device for the accessories tests: the stand-ins on 127.0.0.1, a new user logged in, the
 * controller subscribed and connected as the device list connects it, and the device control
 * screen opened on its accessories tab.
 */
public final class AccessoriesFixture {

    public final StandIns standIns = new StandIns();
    public final ControllerServer controller;
    public final DeviceControlActivity host;
    public final IntelligentFragment tab;

    /** The screen the device is connected from, as the device list connects it. */
    public static class Opener extends AbstractSimpleActivity {
        @Override
        protected int getLayoutId2() {
            return android.R.layout.simple_list_item_1;
        }

        /** Made on the main thread before replies use it. */
        @Override
        protected void initViews() {
            getHandler();
        }
    }

    public AccessoriesFixture() throws Exception {
        // screens of a test whose set-up failed were never closed; their bus is gone with that test
        OPENED.clear();
        // A new account per run: "1390000" then nanoTime % 10000 + 10000. For example, 42 gives
        // "139000010042".
        standIns.logIn("1390000" + (System.nanoTime() % 10000 + 10000), "secret123");
        // The low 16 bits of nanoTime, as four hex digits, give each run its own controller name.
        // For example, 0x0A3F gives "ACCF23100A3F".
        controller = standIns.controller(String.format("ACCF2310%04X", (int) (System.nanoTime() & 0xFFFF)), 41);
        MessageManager.getInstance().setRestrictToCurrent(false);
        DeviceBean device = standIns.subscribe(controller);
        ActivityController<Opener> opener = Robolectric.buildActivity(Opener.class).setup();
        // The callback does nothing. The connect is instead awaited by watching the current
        // device.
        DeviceConnectHelper.connectDevice(opener.get(), device, () -> {
        });
        await(() -> device.getXDevice().equals(MessageManager.getInstance().getCurrentDevice()));
        // Registered so close() destroys the opener with the other screens.
        OPENED.put(opener.get(), opener);
        ActivityController<DeviceControlActivity> control = Robolectric.buildActivity(DeviceControlActivity.class).setup();
        host = control.get();
        OPENED.put(host, control);
        TabLayout tabs = host.findViewById(R.id.tab_layout);
        // Tabs are added after setup. Index 2 of the four is the accessories tab.
        await(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(2).select();
        // The tab is ready once its fragment has a view and iv_right on it is visible.
        await(() -> tab() != null && tab().getView().findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
        tab = tab();
    }

    /**
     * Null until the accessories fragment has a view.
     */
    private IntelligentFragment tab() {
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page instanceof IntelligentFragment && page.getView() != null) return (IntelligentFragment) page;
        }
        return null;
    }

    /** Closes the screens still open, so none of them hears the next test's events, and stops the stand-ins. */
    public void close() {
        // Pause, stop and destroy are run in lifecycle order.
        for (ActivityController<?> screen : OPENED.values()) screen.pause().stop().destroy();
        OPENED.clear();
        standIns.stop();
    }

    /**
     * Pairs accessories of these types (1, 2 and 3 are the 1-, 2- and 4-key switches, 4 the human
     * sensor) as the pairing screen asks the controller, then reloads the tab until it lists them.
     */
    public void pair(int... types) throws InterruptedException {
        // Pairs one accessory at a time. The i-th waits until the cache and the list both hold
        // exactly i + 1, so the controller must start with none.
        for (int i = 0; i < types.length; i++) {
            send(CmdManager108.learnIntelligentDevice(types[i]), CmdConstants108.RES_CODE_LEARN_INTELLIGENT_DEVICE);
            // The accessory answers the controller a moment later.
            int paired = i + 1;
            // The array lets the lambda move the next reload time. The first reload runs at once,
            // then at most one per second of real time.
            long[] next = {0};
            await(() -> {
                if (System.currentTimeMillis() > next[0]) {
                    tab.setUserVisibleHint(true);
                    next[0] = System.currentTimeMillis() + 1000;
                }
                return SmartBoxCache.getInstance().getDevices().size() == paired && list().getChildCount() == paired;
            });
        }
    }

    /** Makes a group of these zones on the controller and in the app's cache, as the group screen does. */
    public void group(int number, String name, Integer... zones) throws InterruptedException {
        // This is the cache's own list, indexed by group number, so the number must be a valid
        // index into it.
        List<GroupBean> groups = SmartBoxCache.getInstance().getGroups();
        // getBytes replaces characters that GB2312 cannot encode, so such a name does not reach
        // the controller as written.
        send(CmdManager108.setGroupInfo(Groups.getGroupsData(groups, number, Arrays.asList(zones)), number,
                name.getBytes(Charset.forName("GB2312"))), CmdConstants108.RES_CODE_SET_GROUP_INFO);
        groups.get(number).setName(name);
        groups.get(number).setZoneNum(new ArrayList<>(Arrays.asList(zones)));
        // The cache is edited by hand after the reply, then released and refreshed.
        SmartBoxCache.getInstance().releaseGroups();
        SmartBoxCache.getInstance().refreshGroups();
    }

    /** Sends a command to the controller through the app's message queue and returns the reply. */
    public static Frame send(byte[] payload, int replyCode) throws InterruptedException {
        // Filled by the reply callback and polled by await. onFailure adds nothing, so a failed
        // send ends in await's timeout.
        List<Frame> reply = new ArrayList<>();
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(payload);
        builder.withMsgId(replyCode);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame frame) {
                reply.add(frame);
            }

            @Override
            public void onFailure() {
            }
        });
        builder.send();
        await(() -> !reply.isEmpty());
        // Only the first reply is returned.
        return reply.get(0);
    }

    /**
     * Shows the tab again, which loads the accessories from the controller, and waits until it
     * lists what the controller sent: this many accessories, or the empty view.
     */
    public List<String> reload(int accessories) throws InterruptedException {
        List<BaseIntelligentDevice> cached = SmartBoxCache.getInstance().getDevices();
        // The first cached entry before the reload, or null when empty. A reload counts only once
        // a new object heads the cache, so a stale cache of the right size does not pass.
        Object before = cached.isEmpty() ? null : cached.get(0);
        tab.setUserVisibleHint(true);
        await(() -> cached.size() == accessories && (accessories == 0 || cached.get(0) != before)
                && list().getChildCount() == Math.max(accessories, 1));
        // One more settling pass before the texts are read.
        await(() -> true);
        return texts(list());
    }

    public RecyclerView list() {
        return tab.getView().findViewById(R.id.rv_content);
    }

    /** Taps the listed accessory at this position and opens the screen the tab starts for it. */
    public <T extends Activity> T openRow(int position, Class<T> screen) throws InterruptedException {
        clickRow(list(), position);
        return opened(screen);
    }

    /** Picks the action with this label from the action sheet the app shows. */
    public static void chooseAction(String label) throws InterruptedException {
        ListView actions = shown(ActionSelectDialog.class).findViewById(R.id.lv_select_content);
        for (int i = 0; i < actions.getCount(); i++) {
            if (((ActionSelectDialog.ActionItem) actions.getItemAtPosition(i)).getText().equals(label)) {
                // One settling pass, so the sheet's rows are laid out before the click.
                await(() -> true);
                actions.performItemClick(actions.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    /** Runs the app's main-thread and delayed work until the condition holds, 30 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The 30 s deadline is in real time, not on the test clock.
        long end = System.currentTimeMillis() + 30000;
        do {
            // the app's delays run on the test clock: let it follow the real one
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        } while (!condition.getAsBoolean());
    }

    /** Opens the screen the app started last, as Android would, with the intent it was given. */
    public static <T extends Activity> T opened(Class<T> screen) throws InterruptedException {
        // Peek waits without consuming. getNextStartedActivity then removes the intent, so a later
        // call sees the next one.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Registered so close() destroys it if returned() never does.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Keyed by activity. Filled by the constructor and opened(), emptied by returned() and
     * close().
     */
    private static final Map<Activity, ActivityController<?>> OPENED = new HashMap<>();

    /** Hands the finished screen's result back to the screen that started it, and closes it. */
    public static void returned(Activity from, Activity to) {
        // The screen must have finished and must have been opened through opened(), since it is
        // removed from OPENED here.
        assertTrue(from.isFinishing());
        // The finished screen's own intent stands in as the request, with its result code and
        // data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        OPENED.remove(from).pause().stop().destroy();
    }

    /** Clicks a view once the app has settled from the click before, as a user's next tap comes. */
    public static void tap(View view) throws InterruptedException {
        await(() -> true);
        view.performClick();
    }

    /** Clicks the row at this position of a list. */
    public static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // Waits until a view holder is bound at that adapter position.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The dialog of this kind the app shows, once it shows one. */
    public static <T extends Dialog> T shown(Class<T> kind) throws InterruptedException {
        // Only the latest dialog counts, and only while it is showing. A dialog of this kind
        // behind a newer one is not found.
        await(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return kind.cast(ShadowDialog.getLatestDialog());
    }

    public static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Every text shown under this view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are invisible or gone, and everything under them, add nothing. Texts come
        // depth-first, children in index order.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
