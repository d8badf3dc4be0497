/*
 * ActivityHost callback that receives a color-enabled flag and a request to refresh.
 */
package com.cyrafen.module.control.listener;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface ColorSettingListener extends ActivityHost {

    void setColorEnabled(boolean enabled);

    void refresh();
}
