/*
 * Thin static wrappers that register, unregister and post events on the shared bus returned by
 * RxBus.get().
 */
package com.cyrafen.commonsdk.utils;

import com.hwangjr.rxbus.RxBus;

public class BusUtils {
    public static void register(Object host) {
        RxBus.get().register(host);
    }

    public static void unregister(Object host) {
        RxBus.get().unregister(host);
    }

    public static void post(Object event) {
        RxBus.get().post(event);
    }
}
