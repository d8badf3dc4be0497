/*
 * ActivityHost callback that receives a single integer progress value as the level.
 */
package com.cyrafen.module.control.listener;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface LevelListener extends ActivityHost {

    void setLevel(int progress);
}
