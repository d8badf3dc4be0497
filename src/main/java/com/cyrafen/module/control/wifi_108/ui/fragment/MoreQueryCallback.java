/*
 * Turns a query reply into a Tag event. parseTwoNames yields two strings: the first is set as the
 * tag's text, the second is added through withText, and the tag is posted on the app bus. A null
 * parse result or a failed request shows a query-failure toast and posts nothing.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.session.model.Tag;

class MoreQueryCallback implements ReplyCallback {
    final MoreFragment fragment;

    MoreQueryCallback(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        String[] names = ResponseParser.parseTwoNames(frame);
        // Null means the frame gave no names. Otherwise indexes 0 and 1 are both read, so the
        // parser must return at least two entries.
        if (names != null) {
            Tag tag = new Tag();
            tag.setText(names[0]);
            tag.withText(names[1]);
            BusUtils.post(tag);
        } else {
            ToastUtils.showResId(fragment.getHostActivity(), R.string.query_fail);
        }
    }

    @Override
    public void onFailure() {
        fragment.getHostActivity().dismissLoading();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.query_fail);
    }
}
