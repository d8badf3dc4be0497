package com.cyrafen.commonsdk.utils;

import com.hwangjr.rxbus.b_2;

public class BusUtils {
    /**
     * Register and unregister must be called with the same host object.
     */
    public static void register(Object host) {
        b_2.a().a(host);
    }

    public static void unregister(Object host) {
        b_2.a().b(host);
    }

    public static void post(Object event) {
        b_2.a().c(event);
    }
}
