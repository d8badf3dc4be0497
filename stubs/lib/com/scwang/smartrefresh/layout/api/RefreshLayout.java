// Stands in for SmartRefreshLayout 1.1 RefreshLayout: the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library's RefreshLayout also has the load-more side, such as setEnableLoadMore and
 * finishLoadMore.
 */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    boolean autoRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshState getState();

    RefreshHeader getRefreshHeader();
}
