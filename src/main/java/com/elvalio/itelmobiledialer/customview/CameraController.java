/*
 * Keeps one camera device in a static field that every instance shares, so opening through any
 * instance replaces the device seen by all. Callers must call openCamera and have it return true
 * before configure, setEncoder, setPreviewDisplay or the preview methods are used. After
 * setEncoder, each preview frame is copied into a free encoder input buffer, stamped with the
 * current time in microseconds. stopPreview detaches that frame feed before stopping the preview.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

public class CameraController {
    /**
     * Stays null until an open succeeds, and goes back to null after a failed open, which is what
     * isCameraAvailable reports.
     */
    private static Camera camera;

    public CameraController(Context context) {
    }

    public static boolean isCameraAvailable() {
        return camera != null;
    }

    public static boolean isCameraSupported(int cameraId) {
        // Camera ids count from 0, so with two cameras ids 0 and 1 pass and 2 does not.
        return cameraId < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int cameraId, int cameraType) {
        // Releasing the old device first frees it before another open is attempted.
        if (camera != null)
            camera.release();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera != null;
    }

    public boolean configure(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    public void setEncoder(MediaCodec encoder) {
        camera.setPreviewCallback((data, device) -> {
            // A timeout of 0 never blocks; when no input buffer is free the index is negative and
            // the frame is dropped.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // Timestamp is nanoTime divided by 1000, in microseconds: 3,000,000,000 ns becomes
                // 3,000,000 µs.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws java.io.IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        // The callback is cleared first so no frames reach the encoder once preview stops.
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }
}
