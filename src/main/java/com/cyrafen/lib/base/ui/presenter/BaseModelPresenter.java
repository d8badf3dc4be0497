/*
 * Presenter that keeps a model passed at construction and, when the view is a LifecycleOwner and
 * the model a LifecycleObserver, subscribes the model to the view's lifecycle after the base
 * attach; a BaseModel then removes itself on destroy.
 */
package com.cyrafen.lib.base.ui.presenter;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cyrafen.lib.base.presenter.ActivityHost;
import com.cyrafen.lib.base.presenter.Marker;

public class BaseModelPresenter<M extends Marker, V extends ActivityHost> extends BasePresenter<V> {
    private M model;

    @SuppressWarnings("WeakerAccess")
    public BaseModelPresenter(M model) {
        this.model = model;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);

        if (view instanceof LifecycleOwner && model != null && model instanceof LifecycleObserver) {
            ((LifecycleOwner) view).getLifecycle().addObserver((LifecycleObserver) model);
        }

    }

    protected M getModel() {
        return model;
    }
}
