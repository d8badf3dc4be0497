/*
 * Encodes bitmaps as JPEG bytes, either at full quality or at stepped-down quality until the
 * encoded data is about 100 KB.
 */
package com.cyrafen.commonsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }


    /**
     * 对 bitmap 进行压缩到指定大小
     * @param bitmap 原图
     * @return 压缩后的bitmap
     * @apiNote 对原图没有大小的限制
     */
    public static Bitmap compressToSize(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Quality drops by 10 per pass while the data is over 100 KB by integer division, so
        // anything under 101 KB passes. Example: data of 300 KB at quality 100 is retried at 90,
        // 80 and so on, and once quality reaches 0 the loop stops whatever the size.
        while (options > 0 && baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decoding the re-encoded JPEG gives a bitmap with the original pixel dimensions; only the
        // compression detail changes.
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
