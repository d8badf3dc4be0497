/*
 * Hooks the share module into app start-up: initialize registers a new ShareNotifyReceiver on the
 * app's LocalBroadcastManager for the share-notify action, and both methods report false.
 */
package com.cyrafen.module.share;

import android.app.Application;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrafen.common.model.init.AppInitializer;
import com.cyrafen.module.share.receiver.ShareNotifyReceiver;

public class ShareModuleInit implements AppInitializer {

    @Override
    public boolean shouldInitialize(Application application) {
        return false;
    }

    @Override
    public boolean initialize(Application application) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyrafen.share.device.notify.msg");
        // Each call registers another receiver instance, so calling initialize twice would deliver
        // every notice twice.
        LocalBroadcastManager.getInstance(application).registerReceiver(new ShareNotifyReceiver(), intentFilter);
        return false;
    }
}
