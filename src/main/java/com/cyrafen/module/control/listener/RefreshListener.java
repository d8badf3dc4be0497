/*
 * ActivityHost callback whose only method is onChanged, which takes no arguments.
 */
package com.cyrafen.module.control.listener;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface RefreshListener extends ActivityHost {
    void onChanged();
}
