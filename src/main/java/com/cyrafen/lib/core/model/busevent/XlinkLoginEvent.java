/*
 * Event carrying an int login state, intended to be one of the LoginState codes declared inside
 * it.
 */
package com.cyrafen.lib.core.model.busevent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Xlink login result
 */

public class XlinkLoginEvent {
    private int state;

    public XlinkLoginEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Source-retention annotation grouping the state codes 1 to 5; the constructor takes a plain
     * int, so nothing checks that a value is one of these.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginState {
        int LOG_IN_SUCCESS = 1;
        int LOG_IN_FAIL = 2;
        int NO_NETWORK = 3;
        int OVER = 4;
        int TIME_OUT = 5;
    }

}
