// Stands in for the qrscan CameraManager. There is no camera: each preview frame is the picture
// file named by the setting wifi108.camera.image (e.g. a PNG of a QR code), read when the frame
// is asked for; without a readable picture the camera does not open.
package com.qrscan.support.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private boolean open;
    private boolean previewing;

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

    public void openDriver(SurfaceHolder holder) throws IOException {
        String path = System.getProperty("wifi108.camera.image");
        if (path == null || !new File(path).canRead()) {
            throw new IOException("no camera picture: " + path);
        }
        open = true;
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
            previewCallback.onPreviewFrame(BitmapFactory.decodeFile(System.getProperty("wifi108.camera.image")));
        }
    }
}
