/*
 * A model marker whose lifecycle observer removes itself from its owner's lifecycle on ON_DESTROY,
 * so the owner holds it only while alive.
 */
package com.cyrafen.lib.base.ui.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyrafen.lib.base.presenter.Marker;

public class BaseModel implements Marker, LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner source) {
        source.getLifecycle().removeObserver(this);
    }
}
