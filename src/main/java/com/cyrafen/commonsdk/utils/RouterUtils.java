/*
 * Wraps ARouter navigation. init hands the Application to ARouter, and build creates a
 * RouterRequest that holds a Postcard for a route path. The with methods add flags, options and
 * extras and return the same request for chaining; navigate starts the route, and getDestination
 * resolves its target class. ARouter must be initialized before build, since the Postcard comes
 * from ARouter.getInstance().
 */
package com.cyrafen.commonsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.core.LogisticsCenter;

public class RouterUtils {

      public static void init(Application application) {
            ARouter.init(application);
      }

      public static RouterRequest build(String path) {
            return new RouterRequest(path);
      }

      public static final class RouterRequest {
            /**
             * All the builder calls write into this single Postcard, which every navigate and
             * getDestination call then reads.
             */
            Postcard postcard;

            public RouterRequest(String path) {
                  postcard = ARouter.getInstance().build(path);
            }

            public RouterRequest withFlags(int flag) {
                  postcard.withFlags(flag);
                  return this;
            }

            public RouterRequest withOptions(ActivityOptionsCompat options) {
                  // These options take effect as transition options when the route starts an
                  // activity.
                  postcard.withOptionsCompat(options);
                  return this;
            }

            public RouterRequest withByte(String key, byte value) {
                  postcard.withByte(key, value);
                  return this;
            }

            public RouterRequest withInt(String key, int value) {
                  postcard.withInt(key, value);
                  return this;
            }

            public RouterRequest withString(String key, String str) {
                  postcard.withString(key, str);
                  return this;
            }

            public RouterRequest withBoolean(String key, boolean value) {
                  postcard.withBoolean(key, value);
                  return this;
            }

            public Class<?> getDestination() {
                  // LogisticsCenter.completion looks up the path in ARouter's route table and
                  // fills in the destination class, which a plain build leaves unset. A path with
                  // no registered route makes ARouter raise its no-route exception.
                  LogisticsCenter.completion(postcard);
                  return postcard.getDestination();
            }

            public void navigate(Activity activity, int requestCode) {
                  // The request-code form starts the target from the given activity so that a
                  // result can come back to it.
                  postcard.navigation(activity, requestCode);
            }

            public void navigate(Context context) {
                  postcard.navigation(context);
            }

            public void navigate(Context context, NavCallback navCallback) {
                  // The callback receives ARouter's found, lost, arrival and interrupt
                  // notifications for this navigation.
                  postcard.navigation(context, navCallback);
            }
      }
}
