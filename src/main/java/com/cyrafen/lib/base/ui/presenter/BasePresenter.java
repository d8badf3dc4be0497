/*
 * Presenter base that holds its view weakly and hands callers a dynamic proxy instead, so calls
 * made after the view is collected or detached return null instead of reaching it. When the view
 * is a LifecycleOwner the presenter observes its lifecycle, registering on the event bus at
 * ON_CREATE when needsEventBus is true, and unregistering and removing itself at ON_DESTROY.
 */
package com.cyrafen.lib.base.ui.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.presenter.ActivityHost;
import com.cyrafen.lib.base.presenter.Presenter;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BasePresenter<V extends ActivityHost> implements Presenter<V> {
    private WeakReference<V> viewRef;
    private V viewProxy;

    public AbstractSimpleActivity getActivity() {
        return getView().getHostActivity();
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);

        // The proxy implements only the interfaces declared directly on the view's runtime class,
        // and it shares viewRef with the handler, so clearing it in detachView also silences the
        // proxy.
        viewProxy = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(), view.getClass().getInterfaces(), new ViewInvocationHandler((WeakReference) viewRef));

        if (view instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) view;
            lifecycleOwner.getLifecycle().addObserver(BasePresenter.this);
        }
    }

    /**
     * Returns the proxy, not the view; null before attachView.
     */
    public V getView() {
        return viewProxy;
    }

    @Override
    public void detachView() {
        // Clearing the referent, not only the field, is what makes later proxy calls return null.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected boolean needsEventBus() {
        return false;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void registerEventBus() {
        if (needsEventBus()) {
            BusUtils.register(this);
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void unResisterEventBus() {
        if (needsEventBus()) {
            BusUtils.unregister(this);
        }
    }

    @Override
    public void onAny(LifecycleOwner source, Lifecycle.Event event) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner source) {
        source.getLifecycle().removeObserver(this);
    }

    private static class ViewInvocationHandler implements InvocationHandler {
        private WeakReference<ActivityHost> viewRef;

        ViewInvocationHandler(WeakReference<ActivityHost> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            if (viewRef == null || viewRef.get() == null) {
                return null;
            }
            // An exception from the view method reaches proxy callers wrapped by Proxy in
            // UndeclaredThrowableException, unless the interface method declares it.
            return method.invoke(viewRef.get(), args);
        }
    }
}
