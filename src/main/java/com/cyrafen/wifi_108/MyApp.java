/*
 * Sets up the process: MultiDex is installed in attachBaseContext, then AppInit runs preInit there
 * and postInit in onCreate.
 */
package com.cyrafen.wifi_108;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.cyrafen.common.model.init.AppInit;

public class MyApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before preInit so classes kept in secondary dex files can load once AppInit
        // code starts.
        MultiDex.install(this);
        AppInit.getInstance().preInit(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInit.getInstance().postInit(this);
    }

}
