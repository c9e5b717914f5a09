/*
 * Drives one scan. onCreate must come first, because every other lifecycle call uses the
 * CameraManager it makes. onResume opens the camera with this object as frame listener, and
 * onPause or onDestroy close it. Each preview frame is decoded, cropped to a centred square unless
 * fullScreenScan and retried rotated when supportVerticalCode; the first hit sets done and goes to
 * onResult. The option setters return this for chaining.
 */
package com.miretor.stl.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.miretor.stl.zxing.camera.CameraManager;
import com.miretor.stl.zxing.util.CodeUtils;

/**
 * The scanner behind a capture screen: runs the camera preview while the screen is resumed,
 * decodes each preview frame, and on a code returns SCAN_RESULT and SCAN_RESULT_FORMAT to the
 * caller and finishes (unless the OnCaptureCallback handles the result).
 */
public class CaptureHelper implements Camera.PreviewCallback {
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private CameraManager cameraManager;
    private OnCaptureCallback onCaptureCallback;
    private boolean vibrate;
    private boolean fullScreenScan;
    private boolean supportVerticalCode;
    /**
     * Previous two-finger distance; 0 means there is no earlier reading.
     */
    private float lastSpan;
    /**
     * Set by the first result and never cleared, so a helper delivers one code and ignores later
     * frames.
     */
    private boolean done;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    public void onCreate() {
        cameraManager = new CameraManager();
    }

    public void onResume() {
        try {
            // Called on every resume; CameraManager opens the device only when it is closed.
            cameraManager.openDriver(surfaceView.getHolder(), this);
        } catch (Exception e) {
            // no camera: the gallery path still works
        }
    }

    public void onPause() {
        cameraManager.closeDriver();
    }

    public void onDestroy() {
        cameraManager.closeDriver();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) return false;
        // Distance is |dx|+|dy|: fingers at (100,200) and (300,260) give 200+60=260.
        float span = Math.abs(event.getX(0) - event.getX(1)) + Math.abs(event.getY(0) - event.getY(1));
        // Zoom moves one step only when an earlier reading exists and the change since the
        // previous event exceeds 20 px; spreading the fingers zooms in.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpan > 0 && Math.abs(span - lastSpan) > 20) {
            cameraManager.zoom(span > lastSpan);
        }
        // Updated on every event, so the 20 px must be crossed between two events; slow drags do
        // not zoom.
        lastSpan = span;
        return true;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        if (data.length < w * h) return;
        int left = 0, top = 0, fw = w, fh = h;
        if (!fullScreenScan) {
            // For a 1280×720 preview: side 720*5/8=450, left (1280-450)/2=415, top
            // (720-450)/2=135.
            int side = Math.min(w, h) * 5 / 8;
            left = (w - side) / 2;
            top = (h - side) / 2;
            fw = side;
            fh = side;
        }
        Result result = CodeUtils.decode(new PlanarYUVLuminanceSource(data, w, h, left, top, fw, fh, false));
        if (result == null && supportVerticalCode) {
            byte[] rotated = new byte[w * h];
            // Copies only luminance and turns the frame 90° clockwise: pixel (x, y) lands at row
            // x, column h-1-y of an h-wide image, and the whole rotated frame is decoded without
            // cropping.
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) rotated[x * h + h - y - 1] = data[y * w + x];
            result = CodeUtils.decode(new PlanarYUVLuminanceSource(rotated, h, w, 0, 0, h, w, false));
        }
        if (result != null) onResult(result);
    }

    private void onResult(Result result) {
        // Set before anything else so frames arriving meanwhile are dropped at the top of
        // onPreviewFrame.
        done = true;
        if (vibrate) {
            try {
                ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
            } catch (RuntimeException e) {
                // no vibrator permission: scan without it
            }
        }
        // A callback answering true keeps the screen open with done still set, so scanning stays
        // stopped.
        if (onCaptureCallback != null && onCaptureCallback.onResultCallback(result.getText(), result.getBarcodeFormat())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", result.getText());
        intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
