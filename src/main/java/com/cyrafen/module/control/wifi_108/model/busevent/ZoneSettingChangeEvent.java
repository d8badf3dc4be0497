/*
 * Carries no data; its type alone signals that zone settings have changed.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

public class ZoneSettingChangeEvent {
    public ZoneSettingChangeEvent() {
    }
}
