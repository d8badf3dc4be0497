package com.cyrafen.module.control.refresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Null-tolerant switches for a SmartRefreshLayout.
 */
public class SmartRefreshHelper {
    public static void enableRefresh(SmartRefreshLayout smartRefreshLayout) {
        setRefreshEnabled(smartRefreshLayout, true);
    }


    public static void setRefreshEnabled(SmartRefreshLayout smartRefreshLayout, boolean enabled) {
        // A null layout is ignored, so callers may pass one before the view exists.
        if (smartRefreshLayout!=null) {
            smartRefreshLayout.finishRefresh(enabled);
        }

    }
}
