/*
 * Completes a reset of one general mode. The reply is accepted only if
 * ResponseParser.isMatchingReply ties it to the mode number found at the given index. In that case
 * the stored name is blanked and that row is redrawn. Otherwise, or on a transport failure, a
 * reset-failure toast is shown and the list is left as it is.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.session.DeviceRegistry;

class GeneralModeResetCallback implements ReplyCallback {
    final GeneralModeFragment fragment;
    final int position;

    GeneralModeResetCallback(GeneralModeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        // The mode number is read at reply time, so the index must still point at the mode the
        // reset was sent for.
        int modeNum = DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position)
                .getModeNum();
        if (ResponseParser.isMatchingReply(frame, modeNum)) {
            ToastUtils.showResId(fragment.getHostActivity(), R.string.reset_success);
            // The name is set to an empty string, and the adapter is told that this single row
            // changed.
            DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position).setModeName("");
            fragment.mAdapter.notifyItemChanged(position);
        } else {
            ToastUtils.showResId(fragment.getHostActivity(), R.string.reset_fail);
        }
    }

    @Override
    public void onFailure() {
        fragment.getHostActivity().dismissLoading();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.reset_fail);
    }
}
