/*
 * Wraps one shared java.util.Random for floats and bounded ints, and formats a color int as eight
 * hex digits.
 */
package com.cyrafen.commonsdk.utils;

import java.util.Random;

public class RandomUtils {

      private static final Random random = new Random();

      public static float nextFloat() {
            return random.nextFloat();
      }

      public static String toHex8(int color) {
            StringBuilder stringBuilder = new StringBuilder(Integer.toHexString(color));
            // Left-pads with zeros to eight characters, so 0xFF00 becomes "0000ff00"; negative
            // ints already produce eight lowercase digits.
            for (int i = stringBuilder.length(); i < 8; i++) {
                  stringBuilder.insert(0, '0');
            }
            return stringBuilder.toString();
      }

      public static int nextInt(int bound) {
            // A bound of zero or less makes Random throw IllegalArgumentException.
            return random.nextInt(bound);
      }
}
