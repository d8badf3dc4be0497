package com.cyrafen.commonsdk.base;

import com.cyrafen.commonsdk.manager.InstanceProvider;

/**
 * The one instance of a class, from the same store as InstanceProvider.
 */
public final class SingletonHolder {

    private SingletonHolder() {
    }

    /**
     * Returns the same object that InstanceProvider.get gives for this class.
     */
    public static <T> T getInstance(Class<T> clazz) {
        return InstanceProvider.get(clazz);
    }
}
