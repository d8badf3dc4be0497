// Stands in for SmartRefreshLayout 1.1 RefreshState: where a refresh layout is in its pull-refresh cycle.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * The library also has load-more and two-level states, such as PullUpToLoad and Loading.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
