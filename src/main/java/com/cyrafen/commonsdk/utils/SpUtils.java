/*
 * Key-value storage on the default MMKV instance; init must run before any read or write. Getters
 * return fixed defaults for missing keys, and SpEditor chains writes. Objects are stored as Gson
 * JSON under the key with the full class name appended, so getObject, putObject and removeObject
 * match only when given the same key and class.
 */
package com.cyrafen.commonsdk.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * 功    能:SP存储工具类
 */
public class SpUtils {
      public static void init(Context context) {
            MMKV.initialize(context);
      }

      private static MMKV getKv() {
            return MMKV.defaultMMKV();
      }

      /**
       * 保存键值对信息
       *
       * @return SpEditor
       */
      public static SpEditor edit() {
            return new SpEditor(getKv());
      }

      public static String getString2(String key) {
            // Missing keys read as "", false and 0, so a stored empty string, false or zero cannot
            // be told apart from an absent key.
            return getKv().getString(key, "");
      }

      public static boolean getBoolean2(String key) {
            return getKv().getBoolean(key, false);
      }

      public static int getInt2(String key) {
            return getKv().getInt(key, 0);
      }

      public static <T> T getObject(String key, Class<T> clazz) {
            String value = getString2(key + clazz.getName());
            // With nothing stored, the JSON is "", which Gson turns into null.
            return GsonUtils.gson.fromJson(value, clazz);
      }

      public static final class SpEditor {

            private MMKV kv;

            public SpEditor(MMKV kv) {
                  this.kv = kv;
            }

            public SpEditor putString(String key, String value) {
                  kv.putString(key, value);
                  return this;
            }

            public boolean commit() {
                  return kv.commit();
            }

            public void apply() {
                  this.kv.apply();
            }

            public SpEditor putBoolean(String key, boolean value) {
                  this.kv.putBoolean(key, value);
                  return this;
            }

            public SpEditor putInt(String key, int value) {
                  this.kv.putInt(key, value);
                  return this;
            }

            public SpEditor putObject(String key, Object object) {
                  // The key uses the object's runtime class, so an object stored as a subclass is
                  // found only when getObject is given that subclass.
                  kv.putString(key + object.getClass().getName(), GsonUtils.gson.toJson(object));
                  return this;
            }

            public <T> SpEditor removeObject(String key, Class<T> clazz) {
                  kv.remove(key + clazz.getName());
                  return this;
            }

            public SpEditor remove(String key) {
                  kv.remove(key);
                  return this;
            }
      }
}
