/*
 * ActivityHost callback that takes two separate boolean flags, one through setOn and one through
 * setPower.
 */
package com.cyrafen.module.control.listener;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface SwitchListener extends ActivityHost {
    void setOn(boolean on);

    void setPower(boolean power);
}
