// Stands in for the qrscan CameraManager. There is no camera: each preview frame is the picture
// file named by the setting wifi108.camera.image (e.g. a PNG of a QR code), read when the frame
// is asked for; without a readable picture the camera does not open. As a hand-held camera's
// frames do, the frames differ a little: each is the picture turned about its centre, by 0, 1,
// -1, 2, -2, ... up to 10 degrees, and then again from 0.
package com.qrscan.support.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private static final int MAX_TURN_DEGREES = 10;

    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private boolean open;
    private boolean previewing;
    private int frames;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    /**
     * The holder is ignored and nothing is drawn on it; the qrscan CameraManager shows the camera
     * preview there.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        String path = System.getProperty("wifi108.camera.image");
        if (path == null || !new File(path).canRead()) {
            throw new IOException("no camera picture: " + path);
        }
        open = true;
        frames = 0;
    }

    public void closeDriver() {
        open = false;
        previewing = false;
        previewCallback.setHandler(null, 0);
    }

    public boolean isOpen() {
        return open;
    }

    /** There is no hardware camera behind the stand-in. */
    public Camera getCamera() {
        return null;
    }

    /** Frames are handed out one at a time, as asked for. */
    public boolean isPreviewCallbackEnabled() {
        return true;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    /** While the camera is open and previewing, the next frame goes to the handler as message. */
    public void requestPreviewFrame(Handler handler, int message) {
        if (isOpen() && previewing) {
            previewCallback.setHandler(handler, message);
            int turn = (frames + 1) / 2 * (frames % 2 == 0 ? -1 : 1);
            frames = (frames + 1) % (2 * MAX_TURN_DEGREES + 1);
            previewCallback.onPreviewFrame(turned(BitmapFactory.decodeFile(System.getProperty("wifi108.camera.image")), turn));
        }
    }

    /** The picture turned by the degrees about its centre; the corners it leaves take its top-left pixel. */
    private static Bitmap turned(Bitmap picture, int degrees) {
        if (picture == null || degrees == 0) {
            return picture;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] turned = new int[width * height];
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x - width / 2.0;
                double dy = y - height / 2.0;
                int fromX = (int) Math.round(width / 2.0 + dx * cos + dy * sin);
                int fromY = (int) Math.round(height / 2.0 - dx * sin + dy * cos);
                boolean inside = fromX >= 0 && fromX < width && fromY >= 0 && fromY < height;
                turned[y * width + x] = inside ? pixels[fromY * width + fromX] : pixels[0];
            }
        }
        return Bitmap.createBitmap(turned, width, height, Bitmap.Config.ARGB_8888);
    }
}
