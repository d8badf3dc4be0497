/*
 * Loads one advance mode's colours before it is edited. After the loading indicator is dismissed,
 * ResponseParser.parseAdvanceModeColors consumes the frame. A true result opens the advance-mode
 * edit screen with the list index under "edit_position"; false, or a transport failure, shows a
 * load-failure toast and stays on the current screen.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;

class ModeInfoCallback implements ReplyCallback {
    final AdvanceModeFragment fragment;
    /**
     * Position of the mode in the fragment's list; it is passed through unchanged to the edit
     * screen.
     */
    final int position;

    ModeInfoCallback(AdvanceModeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        if (ResponseParser.parseAdvanceModeColors(frame)) {
            RouterUtils.RouterRequest route = RouterUtils.build("/wifi108/control/zone/advanceModeEditActivity");
            route.withInt("edit_position", position);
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
