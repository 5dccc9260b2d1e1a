package app.media.recorder.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An MP4 muxer shared by the encoders of one recording: it starts once each of the expected
 * tracks has been added, and takes samples only from then on.
 */
public class MediaMuxerWrapper {
    private final File outputFile;
    private final MediaMuxer muxer;
    private int trackCount = 1;
    private int addedTracks;
    private boolean started;

    public MediaMuxerWrapper(File outputFile, int rotation) {
        this.outputFile = outputFile;
        try {
            muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalStateException("Can't create muxer for " + outputFile, e);
        }
        muxer.setOrientationHint(rotation);
    }

    /** How many tracks are added before the muxer starts. */
    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public File getOutputFile() {
        return outputFile;
    }

    /** Adds an encoder's track; the last expected track starts the muxer. */
    public synchronized int addTrack(MediaFormat format) {
        int index = muxer.addTrack(format);
        addedTracks++;
        if (addedTracks == trackCount) {
            muxer.start();
            started = true;
        }
        return index;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(trackIndex, data, info);
        }
    }

    /** Finishes the file when the muxer has started, and frees it. */
    public synchronized void release() {
        if (started) {
            muxer.stop();
            started = false;
        }
        muxer.release();
    }
}
