/*
 * Reply handler for a scene-list request. When ResponseParser accepts the frame, it redraws the
 * requesting row through the provider's adapter, and failures are ignored.
 */
package com.cyrafen.module.control.adapter;

import android.content.Context;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.parser.ResponseParser;

class ItemRefreshCallback implements ReplyCallback {
    final DeviceProvider adapterRef;
    final int position;
    final Context context;

    ItemRefreshCallback(DeviceProvider adapterRef, Context context, int position) {
        this.adapterRef = adapterRef;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onReply(Frame frame) {
        // Only a true parse result redraws; the row index was fixed when the request was sent.
        if (ResponseParser.parseScenes(context, frame)) {
            adapterRef.adapter.notifyItemChanged(position);
        }
    }
}
