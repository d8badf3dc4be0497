/*
 * Carries a mode position, fixed at construction, for playing a general mode.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

public class GeneralModePlayEvent {
    private int modePosition;

    public GeneralModePlayEvent(int modePosition) {
        this.modePosition = modePosition;
    }

    public int getModePosition() {
        return modePosition;
    }
}
