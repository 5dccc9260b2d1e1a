package app.media.recorder.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * A MediaCodec encoder whose output goes into one track of a shared muxer.
 */
public abstract class MediaEncoder {
    private static final long TIMEOUT_US = 10_000L;

    protected final MediaMuxerWrapper muxer;
    protected MediaCodec codec;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private int trackIndex = -1;

    protected MediaEncoder(MediaMuxerWrapper muxer) {
        this.muxer = muxer;
    }

    /** Tells the encoder that no more input follows. */
    public abstract void signalEndOfStream();

    /**
     * Moves the encoded output into the muxer. Without endOfStream it returns once the encoder has
     * nothing ready; with it, it waits for the end of the stream. Output stays in the encoder while
     * the muxer waits for its other tracks.
     */
    public void drainEncoder(boolean endOfStream) {
        while (true) {
            if (trackIndex >= 0 && !muxer.isStarted()) {
                return;
            }
            int status = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(codec.getOutputFormat());
            } else if (status >= 0) {
                ByteBuffer data = codec.getOutputBuffer(status);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec data is already in the track's format.
                    info.size = 0;
                }
                if (info.size != 0 && data != null) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(trackIndex, data, info);
                }
                codec.releaseOutputBuffer(status, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    public void release() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }
}
