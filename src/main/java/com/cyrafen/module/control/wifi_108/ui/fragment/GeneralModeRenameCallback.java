/*
 * Completes a rename of one general mode. Any reply counts as success: the trimmed new name is
 * written into the default module's general-mode list at the given index, and only that row is
 * refreshed. onFailure only reports the failure and leaves the stored name untouched.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;

class GeneralModeRenameCallback implements ReplyCallback {
    final GeneralModeFragment fragment;
    final int position;
    final String modeName;

    GeneralModeRenameCallback(GeneralModeFragment fragment, int position, String modeName) {
        this.fragment = fragment;
        this.position = position;
        this.modeName = modeName;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.change_success);
        // Trimmed before storing, so a name entered as " Party " is kept as "Party". position must
        // still be valid in the list, or get throws.
        DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position).setModeName(modeName.trim());
        if (fragment.mAdapter != null) {
            fragment.mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFailure() {
        fragment.getHostActivity().dismissLoading();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.change_failed);
    }
}
