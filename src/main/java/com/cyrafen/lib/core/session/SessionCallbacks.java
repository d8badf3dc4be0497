package com.cyrafen.lib.core.session;

import io.xlink.wifi.sdk.Device;

/**
 * Two static hooks that take a bind callback, and one of them also a device; neither uses its
 * arguments.
 */
public final class SessionCallbacks {


    // 空实现
    public static void registerDeviceCallback(final CloudSession.BindCallback bindCallback, Device device) {
    }

    // 空实现
    public static void registerCallback(final CloudSession.BindCallback bindCallback) {
    }
}
