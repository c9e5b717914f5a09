/*
 * Owns the one camera through OpenCamera: openDriver opens it if needed and starts the preview
 * with a frame listener, closeDriver undoes all of it, and zoom acts only in between.
 */
package com.miretor.stl.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.miretor.stl.zxing.camera.open.OpenCamera;

import java.io.IOException;

/** Opens the back camera (android.hardware.Camera), shows its preview and hands frames on. */
public final class CameraManager {
    private OpenCamera openCamera;

    public OpenCamera getOpenCamera() {
        return openCamera;
    }

    public boolean isOpen() {
        return openCamera != null;
    }

    public void openDriver(SurfaceHolder holder, Camera.PreviewCallback frames) throws IOException {
        // Camera.open failures propagate to the caller; an already open camera is reused.
        if (openCamera == null) openCamera = new OpenCamera(Camera.open());
        Camera camera = openCamera.getCamera();
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(frames);
        camera.startPreview();
    }

    public void closeDriver() {
        if (openCamera != null) {
            Camera camera = openCamera.getCamera();
            // The listener is cleared before stop and release so no frame arrives afterwards;
            // nulling openCamera lets closeDriver run twice, as onPause and then onDestroy do.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            openCamera = null;
        }
    }

    /** Pinch zoom: steps the zoom up or down when the camera supports it. */
    public void zoom(boolean in) {
        if (openCamera == null) return;
        Camera.Parameters parameters = openCamera.getCamera().getParameters();
        if (!parameters.isZoomSupported()) return;
        // Clamped to 0..max: at 0 a zoom out stays 0, and at max a zoom in stays max.
        parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + (in ? 1 : -1))));
        openCamera.getCamera().setParameters(parameters);
    }
}
