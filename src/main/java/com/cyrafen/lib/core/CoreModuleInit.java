/*
 * A startup hook that resets the command frame index when run, and reports false both for whether
 * it should run and for the result of running.
 */
package com.cyrafen.lib.core;

import android.app.Application;

import com.cyrafen.common.model.init.AppInitializer;
import com.cyrafen.lib.core.frame.CommandFrame;

public class CoreModuleInit implements AppInitializer {

    @Override
    public boolean shouldInitialize(Application application) {
        return false;
    }

    @Override
    public boolean initialize(Application application) {
        CommandFrame.initFrameIndex();
        return false;
    }

}
