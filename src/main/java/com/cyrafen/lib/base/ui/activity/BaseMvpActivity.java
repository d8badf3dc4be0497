/*
 * Adds a presenter that the subclass creates after the title views are found; it is attached once,
 * and detached in onDestroy before the base class unbinds views and drops its handler.
 */
package com.cyrafen.lib.base.ui.activity;

import com.cyrafen.lib.base.presenter.Presenter;

public abstract class BaseMvpActivity<K extends Presenter> extends AbstractSimpleTitleActivity {
    protected K presenter;

    @Override
    protected void initViews() {
        super.initViews();

        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView(this);
            }
        }
    }

    protected abstract K createPresenter();


    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
