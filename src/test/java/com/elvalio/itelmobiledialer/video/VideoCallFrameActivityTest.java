/*
 * Runs the activity under Robolectric with shadow cameras and a fake surface holder. start
 * registers a camera id, builds the activity, drives surfaceCreated, then reports whether the
 * switch button is shown. The test expects it hidden with only id 0 registered and shown once id 1
 * is added. It then checks that a preview frame reaches the encoder, that preview runs after a
 * surface change, and that destroying the surface stops it.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;

import android.hardware.Camera;
import com.elvalio.mobiledialer.net_plus_1536725929084_75770.R;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    VideoCallFrameActivity activity;
    ShadowSurfaceView.FakeSurfaceHolder holder;

    boolean start(int cameraId) {
        ShadowCamera.addCameraInfo(cameraId, new Camera.CameraInfo());
        activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        holder = Shadows.shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
        new VideoSurfaceCallback(activity).surfaceCreated(holder);
        return activity.findViewById(R.id.cameraSwitchButton).isShown();
    }

    @Test
    public void previewFeedsEncoder() {
        assertFalse(start(0));
        assertTrue(start(1));
        // The camera field is private and static, so reflection reads it from the class.
        ShadowCamera camera = Shadows.shadowOf((Camera) org.robolectric.util.ReflectionHelpers.getStaticField(
                activity.cameraController.getClass(), "camera"));
        // Pushes a one-byte frame through the callback installed by setEncoder.
        camera.invokePreviewCallback(new byte[1]);
        var info = new android.media.MediaCodec.BufferInfo();
        activity.encoder.dequeueOutputBuffer(info, 0);
        // The first dequeue result is discarded; the second is expected to be output buffer index
        // 0.
        assertEquals(0, activity.encoder.dequeueOutputBuffer(info, 0));
        new VideoSurfaceCallback(activity).surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 640, 480);
        assertTrue(camera.isPreviewing() && VideoCallFrameActivity.surfaceView.isZOrderedOnTop());
        new VideoSurfaceCallback(activity).surfaceDestroyed(holder);
        // Destroying the surface is expected to end the preview.
        assertFalse(camera.isPreviewing());
    }
}
