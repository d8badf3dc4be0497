/*
 * Tracks the Application and the activity currently in the foreground, both in static fields
 * shared by every caller. getApp returns the stored Application, or else fetches it from
 * android.app.ActivityThread by reflection. setApp stores it and registers a lifecycle tracker
 * that records the activity on create, start and resume and clears it on pause. getTopActivity
 * returns the tracked activity; when that is null, it reads ActivityThread's activity records by
 * reflection instead.
 */
package com.cyrafen.commonsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

public class ActivityUtils {
      /**
       * Stays null until setApp or getApp runs; after that, only an Application of a different
       * class replaces it.
       */
      private static Application app = null;

      public static Application getApp() {
            if (app != null) {
                  return app;
            } else {
                  // This local variable shadows the static field. setApp stores the value and
                  // registers the tracker, and the reflection helper throws rather than return
                  // null.
                  Application app = getAppFromReflection();
                  setApp(app);
                  return app;
            }
      }

      public static void setApp(Application app) {
            // On the first call, a null argument is replaced by the Application found by
            // reflection. Later calls ignore null and instances of the same class; an instance of
            // a different class moves the tracker from the old Application to the new one.
            if (ActivityUtils.app == null) {
                  if (app == null) {
                        app = getAppFromReflection();
                  }
            } else {
                  if (app == null || app.getClass() == ActivityUtils.app.getClass()) {
                        return;
                  }
                  ActivityUtils.app.unregisterActivityLifecycleCallbacks(tracker);
            }

            ActivityUtils.app = app;
            // Registering here means topActivity is updated by callbacks only after an Application
            // has been stored.
            ActivityUtils.app.registerActivityLifecycleCallbacks(tracker);
      }

      private static Application getAppFromReflection() {
            try {
                  Class<?> aClass = Class.forName("android.app.ActivityThread");
                  Object activityThread = aClass.getMethod("currentActivityThread").invoke((Object) null);
                  Object app = aClass.getMethod("getApplication").invoke(activityThread);
                  if (app == null) {
                        // Both a null application and any caught reflection failure end in
                        // NullPointerException, so callers get either a non-null Application or an
                        // exception.
                        throw new NullPointerException("u should init first");
                  } else {
                        return (Application) app;
                  }
            } catch (NoSuchMethodException e) {
                  e.printStackTrace();
            } catch (IllegalAccessException e) {
                  e.printStackTrace();
            } catch (InvocationTargetException e) {
                  e.printStackTrace();
            } catch (ClassNotFoundException e) {
                  e.printStackTrace();
            }

            throw new NullPointerException("u should init first");
      }

      /**
       * Written by the tracker from lifecycle callbacks and cleared on every pause.
       */
      private static Activity topActivity = null;
      private static final ActivityUtils.ActivityTracker tracker = new ActivityUtils.ActivityTracker();

      private static void setTopActivity(Activity activity) {
            topActivity = activity;
      }

      public static Activity getTopActivity() {
            // A null value triggers the reflective lookup, and its result is cached here; that
            // result may itself be null.
            if (topActivity == null) {
                  topActivity = findResumedActivity();
            }

            return topActivity;
      }

      private static Activity findResumedActivity() {
            try {
                  Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                  Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke((Object) null);
                  Field activitiesField = activityThreadClass.getDeclaredField("mActivityList");
                  activitiesField.setAccessible(true);
                  // Reads the private mActivityList map from the current ActivityThread and walks
                  // its values as activity records.
                  Map activities = (Map) activitiesField.get(activityThread);
                  if (activities == null) {
                        return null;
                  } else {
                        Iterator iterator = activities.values().iterator();

                        // The outer loop runs only once: the inner loop either returns the first
                        // record whose private paused flag is false or runs out, and the return
                        // after it then exits.
                        while (true) {
                              while (iterator.hasNext()) {
                                    Object activityRecord = iterator.next();
                                    Class activityRecordClass = activityRecord.getClass();
                                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                                    pausedField.setAccessible(true);
                                    if (!pausedField.getBoolean(activityRecord)) {
                                          Field activityField = activityRecordClass.getDeclaredField("activity");
                                          activityField.setAccessible(true);
                                          return (Activity) activityField.get(activityRecord);
                                    }
                              }

                              return null;
                        }
                  }
            } catch (ClassNotFoundException e) {
                  e.printStackTrace();
            } catch (IllegalAccessException e) {
                  e.printStackTrace();
            } catch (InvocationTargetException e) {
                  e.printStackTrace();
            } catch (NoSuchMethodException e) {
                  e.printStackTrace();
            } catch (NoSuchFieldException e) {
                  e.printStackTrace();
            }

            return null;
      }

      /**
       * Only create, start, resume and pause change the tracked activity; stop, save-state and
       * destroy leave it as is. Example: when A pauses the value is null, then B's create, start
       * and resume each set it to B.
       */
      static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                  ActivityUtils.setTopActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                  ActivityUtils.setTopActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                  ActivityUtils.setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                  // Clears the value even when the paused activity is not the tracked one, so
                  // getTopActivity falls back to reflection until the next create, start or
                  // resume.
                  ActivityUtils.setTopActivity((Activity) null);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
      }
}
