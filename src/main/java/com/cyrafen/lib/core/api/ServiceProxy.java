/*
 * Wraps Retrofit service interfaces in JDK dynamic proxies. The real Retrofit implementation is
 * built on first use and kept in a cache keyed by the interface's canonical name. A subclass
 * assigns retrofit and then calls createService. Each proxy call fetches or builds the cached
 * service and forwards the call to it by reflection. Methods returning Observable are deferred, so
 * the lookup waits until something subscribes.
 */
package com.cyrafen.lib.core.api;

import com.cyrafen.commonsdk.cache.Cache;
import com.cyrafen.commonsdk.cache.CacheSizeProvider;
import com.cyrafen.commonsdk.manager.CacheManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class ServiceProxy {
    protected Retrofit retrofit;
    private Cache<String, Object> serviceCache;

    /**
     * The proxy passes in the interface's Method, and this finds the public method with the same
     * name and parameter types on the generated object's class.
     */
    private <T> Method resolveMethod(T service, Method method) throws NoSuchMethodException {
        return service.getClass().getMethod(method.getName(), method.getParameterTypes());
    }


    private <T> T createProxy(Class<T> tClass) {
        return (T) Proxy.newProxyInstance(
                tClass.getClassLoader(),
                new Class<?>[]{tClass},
                (proxy, method, args) -> {
                    // Observable calls look up the service only when subscribed
                    if (method.getReturnType() == Observable.class) {
                        // Observable.defer with a Callable defers the work, so getOrCreateService runs
                        // only when someone subscribes; building the Observable alone touches no
                        // cache and no network.
                        return Observable.defer(() -> {
                            Object service = getOrCreateService(tClass);
                            // The cast relies on the target method returning an Observable, as the
                            // interface method did, and the actual request is then subscribed on
                            // the io scheduler.
                            return ((Observable<?>) resolveMethod(service, method).invoke(service, args))
                                    .subscribeOn(Schedulers.io());

                        }).subscribeOn(Schedulers.single());
                    }
                    // Methods that do not return Observable, such as a Call, look up the service
                    // at once on the calling thread.
                    Object service = getOrCreateService(tClass);
                    return resolveMethod(service, method).invoke(service, args);
                }
        );
    }

    /**
     * The cache is created on the first lookup, and retrofit must already be set here or
     * retrofit.create cannot build the service.
     */
    private <T> T getOrCreateService(Class<T> tClass) {
        if (serviceCache == null) {
            serviceCache = CacheManager.getInstance().getCacheFactory().create(CacheSizeProvider.DEFAULT);
        }
        Object object = serviceCache.get(tClass.getCanonicalName());
        if (object == null) {
            object = retrofit.create(tClass);
            serviceCache.put(tClass.getCanonicalName(), object);
        }
        return (T) object;
    }

    /**
     * Each call returns a new proxy, but every proxy for one interface shares the Retrofit object
     * held in the cache.
     */
    protected synchronized <T> T createService(Class<T> tClass) {
        return createProxy(tClass);
    }
}
