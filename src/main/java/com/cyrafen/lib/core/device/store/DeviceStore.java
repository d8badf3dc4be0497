/*
 * Declares device persistence: saving a device from a frame, loading it by id string, resolving
 * and removing it through outgoing messages, and checking membership and sameness between frames
 * and messages.
 */
package com.cyrafen.lib.core.device.store;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.OutgoingMessage;

public interface DeviceStore {

    void saveDevice(Frame frame);

    OutgoingMessage resolveDevice(OutgoingMessage message);

    boolean isSameDevice(OutgoingMessage first, OutgoingMessage second);

    boolean isRegistered(Frame frame);

    boolean containsDevice(Frame frame, OutgoingMessage message);

    boolean hasDevice(String devId);

    Frame loadDevice(String devId);

    void removeDevice(OutgoingMessage message);

}
