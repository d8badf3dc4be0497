/*
 * Handles the reply to starting a human-sensor test. A read-parameter value of 1 marks the cached
 * smart-box device with delivery flag 197 and shows the test progress. Any other value, or a
 * failed request, sets the fragment's testing field to false.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.lib.core.messaging.DeliveryFlags;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.parser.ResponseParser;

class HumanSensorToggleCallback implements ReplyCallback {
    final HumanSensorTestFragment1 fragment;

    HumanSensorToggleCallback(HumanSensorTestFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        // Only exactly 1 counts as started; 0 or any other parsed value ends the testing state.
        int state = ResponseParser.parseReadParam(frame);
        if (state == 1) {
            // The flag is keyed by the id of the device currently held in SmartBoxCache.
            DeliveryFlags.getInstance().setFlag(SmartBoxCache.getInstance().getDevice().getId(),
                    197);
            fragment.showTestProgress(true);
        } else {
            fragment.testing = false;
        }
    }

    @Override
    public void onFailure() {
        fragment.getHostActivity().dismissLoading();
        fragment.testing = false;
    }
}
