/*
 * Carries a fragment name plus a width and height for a selection dialog; the constructor takes
 * width before height, the reverse of the field order.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

public class ShowSelectDialogEvent {

    private String fragmentName;
    private int height;
    private int width;

    public ShowSelectDialogEvent(String fragmentName, int width, int height) {
        this.fragmentName = fragmentName;
        this.width = width;
        this.height = height;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
