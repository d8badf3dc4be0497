// Stands in for SmartRefreshLayout 1.1 RefreshHeader: the view shown above the content while pulling and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Shows the outcome; returns how long, in ms, the header stays before it is hidden. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
