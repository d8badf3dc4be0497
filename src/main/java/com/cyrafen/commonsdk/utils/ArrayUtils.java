/*
 * Linear search for an exact string match. A null array or a null element throws, while a null key
 * returns false.
 */
package com.cyrafen.commonsdk.utils;

public class ArrayUtils {

      public static boolean contains(String[] array, String key) {
            for (String s : array) {
                  if (s.equals(key)) {
                        return true;
                  }
            }
            return false;
      }
}
