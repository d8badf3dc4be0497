/*
 * Reply handler for a request about one general mode, which is identified by its index in the
 * default module's current general-mode list. On a reply it dismisses the loading indicator and
 * checks the frame against that mode's number and display name through ResponseParser. On success
 * it opens the general-mode edit screen with the index. A parse miss or a transport failure shows
 * a load-failure toast instead.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.session.DeviceRegistry;

class GeneralModeEditCallback implements ReplyCallback {
    final GeneralModeFragment fragment;
    /**
     * Index into getCurrentGeneralModes(); the list must still hold this entry when the reply
     * arrives, or get(position) throws.
     */
    final int position;

    GeneralModeEditCallback(GeneralModeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        int modeNum = DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position)
                .getModeNum();
        String modeName = DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position)
                .getModeName(fragment.getHostActivity());
        // parseGeneralMode receives both the number and the name, each read fresh from the shared
        // list at reply time rather than captured when the request was sent.
        if (ResponseParser.parseGeneralMode(frame, modeNum, modeName)) {
            RouterUtils.RouterRequest route = RouterUtils.build("/wifi108/control/zone/generalModEditActivity");
            // Only the index is passed to the edit screen, under the key "mode_position".
            route.withInt("mode_position", position);
            route.navigate(fragment.getHostActivity());
        } else {
            ToastUtils.showResId(fragment.getHostActivity(), R.string.load_fail);
        }
    }

    @Override
    public void onFailure() {
        fragment.getHostActivity().dismissLoading();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.load_fail);
    }
}
