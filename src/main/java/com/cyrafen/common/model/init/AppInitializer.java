package com.cyrafen.common.model.init;

import android.app.Application;

/**
 * 初始化接口
 */
public interface AppInitializer {
    /**
     * 是否初始化当前库
     */
    boolean shouldInitialize(Application application);
    /**
     * 初始化方法实现
     */
    boolean initialize(Application application);
}
