/*
 * Connects a device by sending one device-info request with message id 137 and a 2000 ms timeout.
 * A reply that ResponseParser accepts makes this device the current, restricted target of
 * MessageManager, resets SmartBoxCache and reports result 100. A rejected reply or an onFailure
 * callback reports the connect-fail string instead.
 */
package com.cyrafen.module.control.connect;

import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;

public class WifiConnectAction extends DeviceConnectAction {

    @Override
    public void connect(AbstractSimpleActivity activity, DeviceBean device) {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.getDeviceInfo());
        builder.withDevice(device.getXDevice());
        builder.withMsgId(137);
        builder.withTimeout(2000);//连接超时 2s
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame callbackFrame) {
                if (ResponseParser.parseZoneAndGroupState(callbackFrame)) {
                    // Cached zone data is cleared before the new device becomes current, so
                    // nothing from an earlier device is kept.
                    SmartBoxCache.getInstance().clearAll();
                    MessageManager.getInstance().setCurrentDevice(device.getXDevice());
                    SmartBoxCache.getInstance().disconnectDevice();
                    MessageManager.getInstance().setRestrictToCurrent(true);
                    // Smart-box caching is enabled only when the device source is 2; for any other
                    // source it is turned off.
                    SmartBoxCache.getInstance().setEnabled(device.getSource() == 2);
                    reportGenericError();
                } else {
                    reportConnectFail(activity);
                }
            }

            @Override
            public void onFailure() {
                reportConnectFail(activity);
            }
        });
        builder.send();
    }
}
