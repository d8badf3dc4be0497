/*
 * A Handler tied to a LifecycleOwner. It registers itself as an observer when constructed; when
 * the owner is destroyed, it drops every pending message and callback and unregisters, so queued
 * work does not run afterwards.
 */
package com.cyrafen.commonsdk.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleHandler extends Handler implements LifecycleObserver {
    private LifecycleOwner owner;

    public LifecycleHandler(Looper looper, LifecycleOwner owner) {
        // The owner must be non-null, because register reads its lifecycle while the constructor
        // is still running.
        super(looper);
        this.owner = owner;
        register();
    }

    private void register() {
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // 页面销毁时移除全部任务
        removeCallbacksAndMessages(null);
        owner.getLifecycle().removeObserver(this);
    }
}
