/*
 * ActivityHost callback that is given an integer state to apply, or is told to clear it.
 */
package com.cyrafen.module.control.listener;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface StateListener extends ActivityHost {
    /**
     * 设置当前状态
     */
    void setState(int state);

    /**
     * 清除当前状态
     */
    void clearState();
}
