/*
 * Checks the scene strip of a home list row against the controller of a HomeFixture with one
 * controller. The test first names scene 3 "Party" by sending setSceneInfo through MessageManager
 * and waits for the reply. It then opens the strip from the first row's v_go view, waits until the
 * third entry reads "Party", taps it, and waits for the execute_success toast.
 */
package com.cyrafen.module.control.adapter;

import static com.cyrafen.testing.StandIns.await;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.module.control.HomeActivity;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.testing.HomeFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A device row's strip of scenes: opening it reads the scenes from the controller, tapping one
 * runs it there.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceProviderTest {

    private HomeFixture fixture;

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void aSceneOfTheControllerRunsFromTheDeviceRow() throws Exception {
        fixture = new HomeFixture(1);
        HomeActivity home = fixture.openHome();
        // the controller's third scene was named elsewhere
        boolean[] named = {false};
        // named is a one-element array so that the anonymous callback can set a flag the await
        // lambda reads. Only onReply sets it, so a failure leaves await waiting.
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        // This names scene number 3 with an empty two-byte zone mask and operate type 0. Scene
        // numbers count from one, so the strip shows it at child index 2.
        builder.withPayload(CmdManager108.setSceneInfo(3, new byte[2], "Party", 0));
        // The target is the cached device whose key is the first controller's mac.
        builder.withDevice(DeviceCache.getInstance().findByKey(fixture.controllers.get(0).mac()).getXDevice());
        // The reply is matched to this send by message id 135.
        builder.withMsgId(135);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame frame) {
                named[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        builder.send();
        await(() -> named[0]);

        ViewGroup list = home.findViewById(R.id.rv_content);
        // Clicking v_go on the first row opens that row's strip, which reads the scenes from the
        // controller into rv_scene.
        list.getChildAt(0).findViewById(R.id.v_go).performClick();
        ViewGroup scenes = home.findViewById(R.id.rv_scene);
        // The strip fills only after the read returns, so the wait checks for more than two
        // children before reading child 2.
        await(() -> scenes.getChildCount() > 2 && "Party".equals(((TextView) scenes.getChildAt(2).findViewById(R.id.tv_scene_name)).getText().toString()));
        scenes.getChildAt(2).performClick();
        await(() -> home.getString(R.string.execute_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
