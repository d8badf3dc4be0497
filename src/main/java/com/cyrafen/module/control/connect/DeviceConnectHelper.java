/*
 * Runs the step before a device connection: after a 400 ms timer, with a loading message shown, it
 * asks the cloud session to bind the device. The caller's action is the fallback. It runs at once
 * if binding fails or the chain errors, and 8 s later if binding is cancelled. A successful bind
 * removes any pending run and hands the device to startDeviceConfig. Both product switches act
 * only for the one listed product id and do nothing for any other.
 */
package com.cyrafen.module.control.connect;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session2.DeviceLoginGuard;
import com.cyrafen.module.control.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;
import io.xlink.wifi.sdk.Device;

import java.util.concurrent.TimeUnit;

/**
 * 设备连接工具类
 */
public class DeviceConnectHelper {

    public static void connectDevice(AbstractSimpleActivity activity, DeviceBean device, Runnable action) {
        // The subscription is disposed at ON_STOP, so leaving the screen before the timer fires
        // skips the bind entirely.
        Observable.timer(400L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> activity.showLoading(activity.getResources().getString(R.string.connecting_device)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_STOP)))
                .subscribe(aLong -> CloudSession.getInstance().bindDevice(DeviceLoginGuard.needsLoginCheck(device), device.getXDevice(), new CloudSession.BindCallback() {
                    @Override
                    public void onCancel() {
                        // A cancel does not run the action at once; it queues it for 8000 ms so
                        // that a later onBound or onBindFailed can still remove it first.
                        activity.getHandler().postDelayed(action, 8000L);
                    }

                    @Override
                    public void onBindFailed(Device device) {
                        // Removing first keeps the action from running twice when a delayed run
                        // queued by onCancel is still pending.
                        activity.getHandler().removeCallbacks(action);
                        activity.getHandler().post(action);
                    }

                    @Override
                    public void onBound(Device deviceL) {
                        activity.getHandler().removeCallbacks(action);
                        // Once bound, the device is marked online and its connection is started
                        // instead of running the action.
                        device.setXDevice(deviceL);
                        device.setOnline(true);
                        startDeviceConfig(activity, device);
                    }
                }), throwable -> activity.getHandler().post(action));
    }

    public static void openControlPage(AbstractSimpleActivity activity, DeviceBean device) {
        switch (device.getXDevice().getProductId()) {
            case "160fa8b476f503e9160fa8b476f57801":
                RouterUtils.build("/wifi108/control/deviceControlActivity").navigate(activity);
                break;
        }
    }

    /**
     * Picks the connect action by product id; for any id not listed here there is no connection
     * attempt and no result event is posted.
     */
    public static void startDeviceConfig(AbstractSimpleActivity activity, DeviceBean device) {
        switch (device.getXDevice().getProductId()) {
            case "160fa8b476f503e9160fa8b476f57801":
                new WifiConnectAction().startConnect(activity, device);
                break;
        }
    }
}
