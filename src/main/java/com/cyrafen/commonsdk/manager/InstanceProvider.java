/*
 * Makes one instance per class on first request and caches it in a static map; get is synchronized
 * on the class, so two threads asking first for the same class share one instance.
 */
package com.cyrafen.commonsdk.manager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 单例提供者: keeps one instance of each class, made on first use through its (private) no-arg
 * constructor.
 */
public final class InstanceProvider {

    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private InstanceProvider() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> clazz) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                // A missing or failing no-arg constructor lands here; nothing is cached, so a
                // later call tries again.
                throw new IllegalStateException("can't create " + clazz.getName(), e);
            }
            instances.put(clazz, instance);
        }
        return (T) instance;
    }
}
