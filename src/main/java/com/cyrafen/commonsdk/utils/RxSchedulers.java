package com.cyrafen.commonsdk.utils;

import e.a.i0.b_2;

import io.reactivex.android.b.a;

public class RxSchedulers {

      public static <T> e.a.u<T, T> ioToMain() {
            return upstream -> upstream.b(b_2.b()).a(b_2.b());
      }

      public static <T> e.a.u<T, T> ioToAndroidMain() {
            return upstream -> upstream.b(b_2.b()).a(a.a());
      }
}
