/*
 * Copies the general-mode flags parsed from a reply into the fragment's checked field and redraws
 * the whole list if its adapter exists yet. Failures are ignored, so the previous flags stay.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.parser.ResponseParser;

class GeneralModeQueryCallback implements ReplyCallback {
    final GeneralModeFragment fragment;

    GeneralModeQueryCallback(GeneralModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.checked = ResponseParser.parseGeneralModeFlags(frame);
        // The adapter may not exist yet when the reply arrives; the flags are stored either way.
        if (fragment.mAdapter != null) {
            fragment.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {
    }
}
