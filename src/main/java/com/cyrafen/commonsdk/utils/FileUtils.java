package com.cyrafen.commonsdk.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功    能: 文件工具类
 */
public final class FileUtils {

      private FileUtils() {
      }

      /**
       * A null or empty path, or a missing file, is ignored.
       */
      public static void deleteFile(String path) {
            if (!TextUtils.isEmpty(path)) {
                  // The result of delete isn't checked, so a file that can't be removed goes
                  // unreported.
                  new File(path).delete();
            }
      }

      /**
       * Writes the bitmap as a JPEG to path; dir, the folder it goes in, is made when missing.
       */
      public static void saveFile(String path, Bitmap bitmap, String dir) {
            // mkdirs does nothing when dir already exists. dir isn't checked against path.
            new File(dir).mkdirs();
            try (FileOutputStream out = new FileOutputStream(path)) {
                  out.write(BitmapUtils.toByteArray(bitmap));
            } catch (IOException e) {
                  // A write failure is only printed, and the caller isn't told.
                  e.printStackTrace();
            }
      }
}
