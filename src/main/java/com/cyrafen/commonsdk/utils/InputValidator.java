package com.cyrafen.commonsdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 功    能: 输入校验 (手机号, 邮箱, 密码)
 */
public final class InputValidator {

      /**
       * 13812345678 passes, while +8613812345678 and 12-digit numbers fail.
       */
      private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
      private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

      private InputValidator() {
      }

      /**
       * A mainland mobile number: 11 digits starting with 1, without country code.
       */
      public static boolean isValidPhone(String phone) {
            return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
      }

      public static boolean isValidMail(String mail) {
            return !TextUtils.isEmpty(mail) && MAIL.matcher(mail).matches();
      }

      /**
       * 6 to 16 characters.
       */
      public static boolean isValidPassword(String password) {
            // Counts UTF-16 units, so a character outside the BMP counts as two. Characters of any
            // kind are allowed.
            return password != null && password.length() >= 6 && password.length() <= 16;
      }
}
