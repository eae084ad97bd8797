/*
 * Ties a video call screen's camera and encoder to the life of a preview surface. On surface
 * creation it reuses the activity's camera controller or opens and configures a new one (camera id
 * 1 if supported, else 0), asks the activity for an encoder, then gives the controller the encoder
 * and surface and starts preview; any failure at this stage finishes the activity. On surface
 * destruction it stops preview and stops and releases the encoder. It reads and writes fields and
 * statics owned by the activity.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.net_plus_1536725929084_75770.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // The camera is rebuilt only when there is no controller or the camera is reported
        // unavailable; otherwise the existing controller is kept and only the encoder is recreated
        // below.
        if (activity.cameraController == null || !CameraController.isCameraAvailable()) {
            activity.cameraController = new CameraController(activity.getApplicationContext());
            if (CameraController.isCameraSupported(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                // Camera 1 was reported unsupported, so the switch button is hidden.
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            if (!activity.cameraController.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraType)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }
            if (!activity.cameraController.configure(activity.previewWidth, activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }


        // A fresh encoder is made on every surface creation, matching surfaceDestroyed, which
        // stops and releases it.
        activity.encoder = activity.createEncoder();
        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.",
                    Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }


        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder and preview surface are both set before startPreview is called.
            activity.cameraController.setEncoder(activity.encoder);
            activity.cameraController.setPreviewDisplay(holder);
            activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Runs on each size or format change, keeping the static surface view on top.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // Null checks cover a destroy after creation ended early, such as when the encoder was
            // never created.
            if (activity.cameraController != null)
                activity.cameraController.stopPreview();
            if (activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.showError(activity, "");
        }
    }
}
