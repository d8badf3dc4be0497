/*
 * Saves the app's chosen locale as language, country and script strings through SpUtils and
 * applies it to a context's resources. setLocale2 saves the locale, makes it the JVM default and
 * updates the resource configuration. getLocale rebuilds a Locale from the saved strings.
 * matchesSavedLocale compares the configuration locale with the saved one, and stores Chinese or
 * English as the first default when nothing has been saved yet.
 */
package com.cyrafen.commonsdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.cyrafen.commonsdk.manager.InstanceProvider;

import java.util.Locale;

/**
 * 功    能: 本地化语言设置工具类
 */
public class LocaleUtils {

      private LocaleUtils() {
      }

      public static LocaleUtils getInstance() {
            return InstanceProvider.get(LocaleUtils.class);
      }

      /**
       * 保存 global 切换语言配置到 SharedPreferences
       */
      private void saveLocale(Locale locale) {
            SpUtils.SpEditor edit = SpUtils.edit();
            edit.putString("Language", locale.getLanguage());
            edit.putString("country", locale.getCountry());
            // The script is saved only on API 21 and later, where Locale.getScript exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  edit.putString("script", locale.getScript());
            }
            edit.apply();
      }

      @SuppressWarnings("deprecation")
      private Context updateConfiguration(Context context, Locale locale) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            // From API 17, setLocale and setLayoutDirection are used, so right-to-left locales
            // also mirror layouts; older versions only set the public locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                  configuration.setLocale(locale);
                  configuration.setLayoutDirection(locale);
            } else {
                  configuration.locale = locale;
            }
            // Updates the given context's Resources in place, and returns that same context.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return context;
      }

      /**
       * @return 返回从SharedPreferences 中获取的上次切换的语言配置
       */
      private String getSavedCountry() {
            return SpUtils.getString2("country");
      }

      private String getSavedLanguage() {
            return SpUtils.getString2("Language");
      }

      private String getSavedScript() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  return SpUtils.getString2("script");
            }
            // Below API 21 an empty script is returned, matching the skip in saveLocale.
            return "";
      }

      public Context setLocale2(Context context, Locale locale) {
            saveLocale(locale);
            Locale.setDefault(locale);
            return updateConfiguration(context, locale);
      }

      public Locale getLocale() {
            // Missing keys read as empty strings, so with nothing saved this builds a locale with
            // empty language and country.
            Locale locale = new Locale(getSavedLanguage(), getSavedCountry());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  // An empty script clears the script field. Locale.Builder rejects a malformed
                  // script with IllformedLocaleException.
                  locale = new Locale.Builder().setLocale(locale).setScript(getSavedScript()).build();
            }
            return locale;
      }

      /**
       * 检测当前本地语言配置 和 应用内配置是否相等 并保存当前系统语言
       */
      public boolean matchesSavedLocale(Context context) {
            Locale configLocale = context.getResources().getConfiguration().locale;
            String savedLanguage = getSavedLanguage();
            if (TextUtils.isEmpty(savedLanguage)) {
                  // 默认 中文 或 英文
                  saveLocale(configLocale.getLanguage().contains("zh") ? Locale.CHINESE : Locale.ENGLISH);
                  return true;
            } else {
                  Locale rightLocale = getLocale();
                  // Locale.equals compares every field, so a system locale of zh_CN does not match
                  // a saved zh with an empty country, and this returns false.
                  if (configLocale.equals(rightLocale)) {
                        return true;
                  }
            }
            return false;
      }
}
