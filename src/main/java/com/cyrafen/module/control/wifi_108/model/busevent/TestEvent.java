/*
 * Carries one state code; TEST_SUCCESS, TEST_FAIL and TEST_CONFIRM name three values, but the
 * constructor accepts any int.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

public class TestEvent {
    public static final int TEST_SUCCESS = 1000;
    public static final int TEST_FAIL = 2000;
    public static final int TEST_CONFIRM = 3000;

    private int state;

    public TestEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
