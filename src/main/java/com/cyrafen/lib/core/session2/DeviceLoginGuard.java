/*
 * Decides whether a DeviceBean still needs a login check, against the messaging layer's current
 * device.
 */
package com.cyrafen.lib.core.session2;

import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.model.local.DeviceBean;

public class DeviceLoginGuard {
    /**
     * With no current device the answer is true even for a local device; otherwise a local device
     * gets false, the current device gets true only when stale, and any other device gets true.
     */
    public static boolean needsLoginCheck(DeviceBean bean) {
        if (MessageManager.getInstance().getCurrentDevice() == null) {
            return true;
        }
        if (CloudSession.isLocalDevice(bean.getXDevice())) {
            return false;
        }
        if (bean.getXDevice().equals(MessageManager.getInstance().getCurrentDevice())) {
            return MessageManager.getInstance().isStale();
        }
        return true;
    }
}
