/*
 * Sets up an H.264 encoder that takes its frames from a surface instead of input buffers, and
 * hands the muxer to the MediaEncoder base. The constructor configures the codec, creates its
 * input surface and starts it, in that order. Callers then draw frames onto getInputSurface and
 * end the input with signalEndOfStream.
 */
package app.common.media.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import app.media.recorder.encoder.MediaEncoder;
import app.media.recorder.encoder.MediaMuxerWrapper;

import java.io.IOException;

/**
 * H.264 encoder fed through its input surface, 30 frames a second with a key frame each second.
 */
public class VideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    private static final int BITS_PER_PIXEL = 5;

    private Surface inputSurface;

    public VideoEncoder(int width, int height, MediaMuxerWrapper muxer) {
        super(muxer);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Bit rate is the pixel count times five bits per second: 1280×720 gives 4,608,000 bits/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * BITS_PER_PIXEL);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            // A device without an AVC encoder turns the IOException into an unchecked
            // IllegalStateException, so construction fails outright.
            throw new IllegalStateException("No " + MIME_TYPE + " encoder", e);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec allows createInputSurface only after configure and before start; another
        // order throws IllegalStateException.
        inputSurface = codec.createInputSurface();
        codec.start();
    }

    /** The surface the frames to encode are drawn on. */
    public Surface getInputSurface() {
        return inputSurface;
    }

    @Override
    public void signalEndOfStream() {
        // With surface input there are no input buffers to flag, so end of stream is signalled on
        // the codec itself.
        codec.signalEndOfInputStream();
    }

    @Override
    public void release() {
        super.release();
        // The null check and the clearing make a second release harmless for the surface.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
