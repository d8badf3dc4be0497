/*
 * Both transformers subscribe on the io scheduler and deliver emissions on the Android main
 * thread; the two methods build identical pipelines.
 */
package com.cyrafen.commonsdk.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

      public static <T> ObservableTransformer<T, T> ioToMain() {
            return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      }

      public static <T> ObservableTransformer<T, T> ioToAndroidMain() {
            return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      }
}
