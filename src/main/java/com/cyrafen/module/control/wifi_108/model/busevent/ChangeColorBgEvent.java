/*
 * Pairs a fragment name with a path for a background change; both are set once in the constructor
 * and only read afterwards.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

public class ChangeColorBgEvent {
    private String fragmentName;
    private String path;

    public ChangeColorBgEvent(String name, String path) {
        this.path = path;
        this.fragmentName = name;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getPath() {
        return path;
    }
}
