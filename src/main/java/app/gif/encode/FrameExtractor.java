package app.gif.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * Reads a video file's length and samples its frames, scaled down to a maximum size, from a start
 * position to its end.
 */
public class FrameExtractor {
    /** Frames are sampled ten times a second. */
    private static final long FRAME_INTERVAL_US = 100_000L;

    public interface FrameListener {
        void onFrame(Bitmap bitmap);
    }

    private final Context context;
    private final File inputFile;
    private float duration;
    private int maxSize;
    private int startPosition;

    public FrameExtractor(Context context, File inputFile) {
        this.context = context;
        this.inputFile = inputFile;
    }

    /** Reads the video's length; false when the file holds no readable video. */
    public boolean extractBaseInfo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputFile.getAbsolutePath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (millis == null) {
                return false;
            }
            duration = Long.parseLong(millis) / 1000f;
            return duration > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            release(retriever);
        }
    }

    /** The video's length in seconds, once extractBaseInfo has read it. */
    public float getDuration() {
        return duration;
    }

    /** The longest side of a delivered frame in pixels; 0 keeps the video's size. */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /** The second of the video the first frame is taken at. */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Samples the frames from the start position to the end at once and hands each to listener,
     * in order, before returning.
     */
    public void setFrameListener(FrameListener listener) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputFile.getAbsolutePath());
            long end = (long) (duration * 1_000_000L);
            for (long time = startPosition * 1_000_000L; time < end; time += FRAME_INTERVAL_US) {
                Bitmap frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    listener.onFrame(scaled(frame));
                }
            }
        } catch (RuntimeException e) {
            // An unreadable file delivers no frame.
        } finally {
            release(retriever);
        }
    }

    private Bitmap scaled(Bitmap frame) {
        int longest = Math.max(frame.getWidth(), frame.getHeight());
        if (maxSize <= 0 || longest <= maxSize) {
            return frame;
        }
        float scale = maxSize / (float) longest;
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
