/*
 * Completes a rename of one advance mode. Any reply is treated as success: the trimmed name
 * replaces the stored name at the given index in the default module's advance-mode list, and only
 * that row is redrawn if the adapter exists. A failed request shows a change-failure toast and
 * keeps the old name.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;

class RenameCallback implements ReplyCallback {
    final AdvanceModeFragment fragment;
    final int position;
    final String modeName;

    RenameCallback(AdvanceModeFragment fragment, int position, String modeName) {
        this.fragment = fragment;
        this.position = position;
        this.modeName = modeName;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.change_success);
        // position must still be valid in getCurrentAdvanceModes() when the reply arrives, or get
        // throws. Trimming turns " Night " into "Night".
        DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(position).setModeName(modeName.trim());
        if (fragment.modeAdapter != null) {
            fragment.modeAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFailure() {
        fragment.getHostActivity().dismissLoading();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.change_failed);
    }
}
