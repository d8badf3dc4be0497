/*
 * Draws text as a QR code bitmap of a given pixel size, with an optional logo centered on it. It
 * also declares the listener that scanners use to report results. Encoding uses UTF-8, error
 * correction level H and no margin, so the code fills the bitmap edge to edge. Level H lets a
 * scanner recover the modules the logo covers. Inside the logo box, fully transparent logo pixels
 * show the QR module below, and other logo pixels replace it.
 */
package com.cyrafen.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeEncoder {

    /**
     * Scales the logo to fit a fifth of the code size. E.g. a 500x500 code and a 200x100 logo give
     * min(500/5/200, 500/5/100) = min(0.5, 1.0) = 0.5, so the logo becomes 100x50.
     */
    private static Bitmap scaleBitmap(Bitmap origin, int ivWidth, int ivHeight) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        final float limitSize = 5F;
        // Scale the logo to fit within a fifth of the code size
        float scale = Math.min(1.0F * ivWidth / limitSize / width, 1.0F * ivHeight / limitSize / height);
        matrix.postScale(scale, scale);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    public static Bitmap encodeQrCode(String content, int width, int height, Bitmap logoBm) {
        try {
            // Null or empty text returns null before any encoding.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Bitmap bitmap = scaleBitmap(logoBm, width, height);
            // With no logo, bmWidth and bmHeight stay 0, so the logo-box test below never matches.
            int offsetX = width / 2;
            int offsetY = height / 2;

            int bmWidth = 0;
            int bmHeight = 0;
            if (bitmap != null) {
                bmWidth = bitmap.getWidth();
                bmHeight = bitmap.getHeight();
                // Centers the logo; e.g. a width of 500 and a logo 100 wide give offsetX 200,
                // covering x from 200 to 299.
                offsetX = (width - bmWidth) / 2;
                offsetY = (height - bmHeight) / 2;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hst);
            // Row-major ARGB buffer: pixel (x, y) is at index y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    if (x >= offsetX && x < offsetX + bmWidth
                            && y >= offsetY && y < offsetY + bmHeight) {
                        int pixel = bitmap.getPixel(x - offsetX, y - offsetY);
                        // A value of 0 is fully transparent, so the QR module underneath is drawn
                        // instead.
                        if (pixel == 0) {
                            boolean avoid = matrix.get(x, y);
                            if (!avoid) {
                                pixels[y * width + x] = 0xffffffff;
                            } else {
                                pixels[y * width + x] = 0xff000000;
                            }

                        } else {
                            pixels[y * width + x] = pixel;
                        }
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap2 = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap2.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap2;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Provide callbacks for scan result.
     */
    public interface ScanResultListener {
        /**
         * barcode is whatever bitmap the scanner passes along with the decoded text.
         */
        void onScanSucceeded(Bitmap barcode, String qrCode);
        void onScanFailed();
    }
}
