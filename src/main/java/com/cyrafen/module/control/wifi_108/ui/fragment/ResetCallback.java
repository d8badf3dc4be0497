/*
 * Completes a reset of one advance mode. The reply is checked with ResponseParser.isMatchingAck
 * against the mode number at the given index. On a match, the stored name is blanked and the times
 * count is set to 0 before that row is redrawn. Otherwise the data stays as it is and a
 * reset-failure toast appears, just as on a transport failure.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.session.DeviceRegistry;

class ResetCallback implements ReplyCallback {
    final AdvanceModeFragment fragment;
    final int position;

    ResetCallback(AdvanceModeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        // The number is read from the shared list at reply time, so the reply is matched against
        // whichever mode now sits at this index.
        int number = DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(position)
                .getModeNum();
        if (ResponseParser.isMatchingAck(frame, number)) {
            ToastUtils.showResId(fragment.getHostActivity(), R.string.reset_success);
            DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(position).setModeName("");
            // The count is zeroed together with the name; for example, a mode whose times was 5
            // drops to 0.
            DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(position).setTimes(0);
            fragment.modeAdapter.notifyItemChanged(position);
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
