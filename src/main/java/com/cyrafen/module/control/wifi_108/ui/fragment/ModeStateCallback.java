/*
 * Refreshes the advance-mode list from a reply. The parsed flags replace the fragment's checked
 * field, and the adapter redraws every row if it exists. The play tip text is updated even when
 * there is no adapter yet. Failures change nothing.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.parser.ResponseParser;

class ModeStateCallback implements ReplyCallback {
    final AdvanceModeFragment fragment;

    ModeStateCallback(AdvanceModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.checked = ResponseParser.parseAdvanceModeFlags(frame);
        if (fragment.modeAdapter != null) {
            fragment.modeAdapter.notifyDataSetChanged();
        }
        fragment.updatePlayTipText();
    }

    @Override
    public void onFailure() {
    }
}
