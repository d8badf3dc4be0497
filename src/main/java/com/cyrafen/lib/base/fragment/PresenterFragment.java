/*
 * Fragment base that creates a presenter in onCreate, attaches itself as the presenter's view, and
 * detaches it in onDestroyView.
 */
package com.cyrafen.lib.base.fragment;

import android.os.Bundle;

import com.cyrafen.lib.base.presenter.Presenter;

public abstract class PresenterFragment<T extends Presenter> extends BaseFragment {

    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initData, so the presenter is still null at that point;
        // createPresenter may return null, and then no view is attached.
        this.presenter = createPresenter();
        if (this.presenter != null) {
            this.presenter.attachView(this);
        }
    }


    /**
     * Returns a presenter for that view
     */
    protected abstract T createPresenter();


    /**
     * Detaches this view from the presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }
}
