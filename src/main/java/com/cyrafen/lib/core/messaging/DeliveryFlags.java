/*
 * A process-wide table of boolean flags keyed by device id and message id. MessageManager checks
 * it when a decoded frame arrives to decide whether the frame is saved to its store instead of
 * being matched to a waiting message.
 */
package com.cyrafen.lib.core.messaging;

import androidx.collection.ArrayMap;

import com.cyrafen.commonsdk.manager.InstanceProvider;

import java.util.Map;

public final class DeliveryFlags {

    private Map<String, Boolean> flags;

    private DeliveryFlags() {
        flags = new ArrayMap<>(8);
    }

    public static DeliveryFlags getInstance() {
        return InstanceProvider.get(DeliveryFlags.class);
    }

    /**
     * Concatenates the two parts directly: id "dev" with msgId 5 gives "dev5".
     */
    private String key(String id, int msgId) {
        StringBuilder sb = new StringBuilder();
        sb.append(id);
        sb.append(msgId);
        return sb.toString();
    }

    public void setFlag(String id, int msgId) {
        putFlag(id, msgId, true);
    }

    public void putFlag(String id, int msgId, boolean val) {
        // The first write wins, and an existing key keeps its value until clearFlag removes it.
        if (!flags.containsKey(key(id, msgId)))
            flags.put(key(id, msgId), val);
    }

    public boolean hasFlag(Frame frame) {
        return flags.containsKey(key(frame.getDeviceId(), frame.getMsgId()));
    }

    /**
     * Returns true when no flag is recorded for the frame.
     */
    public Boolean getFlag(Frame frame) {
        if (flags.containsKey(key(frame.getDeviceId(), frame.getMsgId()))) {
            return flags.get(key(frame.getDeviceId(), frame.getMsgId()));
        }
        return true;
    }

    public void clearFlag(String id, int msgId) {
        flags.remove(key(id, msgId));
    }

}
