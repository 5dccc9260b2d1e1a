package app.media.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.common.PasteurLog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The trimmed stretch of a video (trimIn to trimOut, in milliseconds; a trimOut of 0 runs to the
 * end): its frame at the start, and a copy of its samples without re-encoding.
 */
public final class VideoClipper {
    public static final String TAG = "VideoClipper";

    /** Room for the largest sample when the tracks don't tell their own. */
    private static final int DEFAULT_SAMPLE_SIZE = 1 << 20;

    private VideoClipper() {
    }

    /** The video's frame at trimIn; null when it can't be read. */
    @Nullable
    public static Bitmap frameAt(Context context, Uri source, long trimIn) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, source);
            return retriever.getFrameAtTime(trimIn * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            PasteurLog.error(TAG, "failed to read a frame of " + source + ": " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies the video's picture (and, unless mute, its sound) from the key frame at or before
     * trimIn to trimOut into out as MP4, times counted from that key frame. Null when it fails.
     */
    @Nullable
    public static File cut(Context context, Uri source, long trimIn, long trimOut, boolean mute, File out) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, source, null);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            int sampleSize = DEFAULT_SAMPLE_SIZE;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (!mime.startsWith("video/") && (mute || !mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    sampleSize = Math.max(sampleSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            extractor.seekTo(trimIn * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long start = extractor.getSampleTime();
            long end = trimOut > 0 ? trimOut * 1000 : Long.MAX_VALUE;
            ByteBuffer buffer = ByteBuffer.allocate(sampleSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int size; (size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= end;
                 extractor.advance()) {
                boolean key = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                info.set(0, size, extractor.getSampleTime() - start, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                buffer.clear();
            }
            muxer.stop();
            return out;
        } catch (IOException | RuntimeException e) {
            PasteurLog.error(TAG, "failed to cut " + source + ": " + e);
            return null;
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
