/*
 * Plugs hex-string frame handling into the messaging layer's DeviceStore hooks. hasDevice
 * validates a received hex string. loadDevice turns a validated string into a Frame, and
 * saveDevice dispatches that Frame by message id onto the event bus. A reply is matched to a
 * queued outgoing message by comparing the frame type with byte 2 of that message's payload.
 */
package com.cyrafen.module.control.parser;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.core.frame.CommandFrame;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.device.store.DeviceStore;
import com.cyrafen.module.control.session.model.CommandWrapper;
import com.cyrafen.module.control.wifi_108.model.busevent.LearnIntelligentDeviceEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.TestEvent;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.LearnBean;

public class FramePacketParser implements DeviceStore {

    @Override
    public OutgoingMessage resolveDevice(OutgoingMessage message) {
        return message;
    }

    @Override
    public boolean isSameDevice(OutgoingMessage message, OutgoingMessage queued) {
        // Two queued messages count as the same target when their payload byte 2 is equal.
        return message.getPayload()[2] == queued.getPayload()[2];
    }

    @Override
    public boolean isRegistered(Frame frame) {
        return 255 == frame.getMsgId();
    }

    @Override
    public boolean containsDevice(Frame frame, OutgoingMessage queued) {
        return frame.getType() == queued.getPayload()[2];
    }

    @Override
    public boolean hasDevice(String frame) {
        // Thirty hex characters is the shortest frame with an empty data field, so every
        // fixed-offset substring below stays in range.
        if (frame.length() < 30) {
            return false;
        }
        String alias = frame.substring(10, 16);
        // Characters 10 to 16 must match the logged-in user's id suffix, ignoring case; frames for
        // other users are rejected before any header check.
        if (!alias.equalsIgnoreCase(UserSession.getInstance().getUserIdSuffix())) {
            return false;
        }
        // Offsets are in hex characters, two per byte, so bytes 0 and 1 must be 0x55 and 0xAA;
        // non-hex characters make parseInt throw instead of returning false.
        int command = Integer.parseInt(frame.substring(0, 2), 16);
        if (command != 0x55) {
            return false;
        }
        int header = Integer.parseInt(frame.substring(2, 4), 16);
        if (header != 0xAA) {
            return false;
        }
        int length = parseLength(frame);
        // Example: a length field of 0003 gives 3 bytes, 6 characters, so the frame needs at least
        // 36 characters, and the end byte 0xEA is read from characters 34 to 36.
        if (length > frame.length() - 30) {
            return false;
        }
        int end = Integer.parseInt(frame.substring(28 + length, 30 + length), 16);
        if (end != 0xEA) {
            return false;
        }
        return true;
    }

    // 数据长度字段为字节数，换算成十六进制字符数
    private int parseLength(String frame) {
        return Integer.parseInt(frame.substring(20, 24), 16) * 2;
    }

    @Override
    public Frame loadDevice(String frame) {
        Frame f = new Frame();
        f.setType((byte) Integer.parseInt(frame.substring(4, 6), 16));
        f.setMsgId(Integer.parseInt(frame.substring(8, 10), 16));
        // The owner is the data field alone, characters 24 to 24 plus length; with three data
        // bytes that is characters 24 to 30.
        f.setOwner(frame.substring(24, 24 + parseLength(frame)));
        return f;
    }

    @Override
    public void removeDevice(OutgoingMessage message) {
        CommandFrame.initFrameIndex();
    }

    @Override
    public void saveDevice(Frame frame) {
        switch (frame.getMsgId()) {
            case 200:
                LearnBean response = ResponseParser.parseLearnResult(frame);
                // A null learn result is dropped without posting any event.
                if (response == null) {
                    return;
                }
                BusUtils.post(new LearnIntelligentDeviceEvent(response));
                break;
            case 197:
                if (ResponseParser.parseReadParam(frame) == 2) {
                    BusUtils.post(new TestEvent(1000));
                }
                break;
            case 208:
                // Only a 20-character owner, which is 10 data bytes, whose first byte is 131 is
                // forwarded; any other owner is dropped.
                if (frame.getOwner().length() != 20
                        || Integer.parseInt(frame.getOwner().substring(0, 2), 16) != 131) {
                    return;
                }
                BusUtils.post(new CommandWrapper(frame));
                break;
        }
    }
}
