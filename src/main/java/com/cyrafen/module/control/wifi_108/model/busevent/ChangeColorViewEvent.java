/*
 * Carries one flag, fixed at construction, telling whether the slide-bar color view is meant.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

public class ChangeColorViewEvent {
    private boolean isSlideBar;

    public ChangeColorViewEvent(boolean isSlideBar) {
        this.isSlideBar = isSlideBar;
    }

    public boolean isSlideBar() {
        return isSlideBar;
    }
}
