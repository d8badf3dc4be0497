/*
 * Converts between bytes, hex text and strings. bytesToHex and bytesToSpacedHex map each byte to
 * two uppercase hex digits. hexToString parses digit pairs into bytes and decodes them with a
 * named charset, and trimTrailingZeros strips trailing '0' characters and then pads the result to
 * an even length.
 */
package com.cyrafen.commonsdk.utils;

import java.nio.charset.Charset;

public class HexUtils {
      private static String HEX_CHARS = "0123456789ABCDEF";

      public static String trimTrailingZeros(String s) {
            int length = s.length();
            int i = length - 1;
            String str = "";

            // Scans from the end for the last character that is not '0'; an empty or all-zero
            // input leaves str empty. Example: "41420000" becomes "4142", while "4140" becomes
            // "414" and is then padded back to "4140".
            while (true) {
                  if (i <= -1) {
                        break;
                  }

                  if (!"0".equals("" + s.charAt(i))) {
                        str = s.substring(0, i + 1);
                        break;
                  }
                  --i;
            }

            return str.length() % 2 != 0 ? str + "0" : str;
      }

      public static String hexToString(String s, String format) {
            // An odd-length input drops its final digit, and a pair that fails to parse is logged
            // and leaves that byte as 0.
            byte[] bs = new byte[s.length() / 2];

            int i;
            for (i = 0; i < bs.length; ++i) {
                  try {
                        bs[i] = (byte) (Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16) & 255);
                  } catch (Exception e) {
                        e.printStackTrace();
                  }
            }

            // If the charset name is unknown, the exception is logged and the original hex text is
            // returned unchanged.
            try {
                  s = new String(bs, Charset.forName(format));
            } catch (Exception e) {
                  e.printStackTrace();
            }

            return s;
      }

      public static String bytesToSpacedHex(byte[] bytes) {
            StringBuilder builder = new StringBuilder(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                  builder.append(HEX_CHARS.charAt((bytes[i] & 240) >> 4));
                  builder.append(HEX_CHARS.charAt(bytes[i] & 15));
                  // A space follows the 4th, 8th and every further fourth byte, including a
                  // trailing space when the length is a multiple of four; for example, bytes 1 to
                  // 5 give "01020304 05".
                  if (i != 0 && (i + 1) % 4 == 0) {
                        builder.append(" ");
                  }
            }

            return builder.toString();
      }

      public static String bytesToHex(byte[] bytes) {
            StringBuilder builder = new StringBuilder(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                  builder.append(HEX_CHARS.charAt((bytes[i] & 240) >> 4));
                  builder.append(HEX_CHARS.charAt(bytes[i] & 15));
            }

            return builder.toString();
      }
}
