/*
 * ActivityHost callback that is given an integer mode to apply, or is told to clear it.
 */
package com.cyrafen.module.control.listener;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface ModeListener extends ActivityHost {
    /**
     * 设置当前模式
     */
    void setMode(int mode);

    /**
     * 清除当前模式
     */
    void clearMode();
}
