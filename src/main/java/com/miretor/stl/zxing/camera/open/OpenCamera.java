/*
 * Holds the Camera that CameraManager opened; its presence is how the manager tells open from
 * closed.
 */
package com.miretor.stl.zxing.camera.open;

import android.hardware.Camera;

/** The opened device camera. */
public final class OpenCamera {
    private final Camera camera;

    public OpenCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
