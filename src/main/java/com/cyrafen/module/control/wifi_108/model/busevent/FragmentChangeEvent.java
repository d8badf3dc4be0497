/*
 * Carries the name of a fragment, set once at construction and read back through its getter.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

public class FragmentChangeEvent {
    private String fragmentName;

    public FragmentChangeEvent(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getFragmentName() {
        return fragmentName;
    }
}
