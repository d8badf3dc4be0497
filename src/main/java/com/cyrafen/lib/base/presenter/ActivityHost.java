package com.cyrafen.lib.base.presenter;

import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;

/**
 * Gives access to the hosting activity.
 */
public interface ActivityHost {
    /**
     * This may return null when the host has not been attached yet.
     */
    AbstractSimpleActivity getHostActivity();
}
