/*
 * View calls HomePresenter makes to toggle refreshing and redraw rows.
 */
package com.cyrafen.module.control;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface HomeView extends ActivityHost {

    void setRefreshing(boolean on);

    void notifyItemChanged(int position);

}
