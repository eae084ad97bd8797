/*
 * Shows the video call layout and hands surface lifecycle events to a VideoSurfaceCallback built
 * around this activity. surfaceView, cameraId and cameraType are static, so code outside an
 * instance reaches them through the class. createEncoder builds and starts an AVC encoder sized to
 * the preview, or returns null on any failure.
 */
package com.elvalio.itelmobiledialer.video;

import static android.media.MediaFormat.*;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.net_plus_1536725929084_75770.R;

public class VideoCallFrameActivity extends Activity {
    static SurfaceView surfaceView;
    static int cameraId, cameraType;
    CameraController cameraController;
    MediaCodec encoder;
    /**
     * The encoder format reuses these sizes, so preview frames and encoder input have the same
     * dimensions.
     */
    int previewWidth = 640, previewHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        var format = createVideoFormat(MIMETYPE_VIDEO_AVC, previewWidth, previewHeight);
        // YUV 4:2:0 semi-planar input; a 640x480 frame is 640*480*3/2 = 460800 bytes.
        format.setInteger(KEY_COLOR_FORMAT, CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(KEY_BIT_RATE, 500000);
        format.setInteger(KEY_FRAME_RATE, 15);
        // At 15 frames per second, a 1-second interval gives one key frame every 15 frames.
        format.setInteger(KEY_I_FRAME_INTERVAL, 1);
        try {
            var codec = MediaCodec.createEncoderByType(MIMETYPE_VIDEO_AVC);
            // No output surface and no crypto; the encode flag makes this codec an encoder, and
            // start must follow before input buffers can be dequeued.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            // Callers must check for null, since any creation or configuration failure ends here.
            return null;
        }
    }

    static void showError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
