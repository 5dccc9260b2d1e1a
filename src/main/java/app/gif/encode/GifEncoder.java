/*
 * Turns a video file into a GIF. FrameExtractor reads the video's base info and hands frames to a
 * listener, each frame Bitmap is added to a GifWriter, and the writer streams into outputFile. The
 * static entry points build an encoder and run doEncode. Every exception is caught there and
 * reported as false, so callers only see success or failure. By default encoding starts one third
 * of the way into the duration; encodeWithOptions can start at 0 instead.
 */
package app.gif.encode;

import android.content.Context;
import android.graphics.Bitmap;

import app.common.PasteurLog;
import f.d.a.a.q0.cache.FileDeleter;
import app.camera.base.core.util.encoder.GifWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifEncoder {
    public static final String TAG = "VideoToGifEncoder";
    /**
     * Passed to FrameExtractor.setMaxSize before any frame is requested.
     */
    public static final int MAX_SIZE = 200;
    /**
     * Fraction of the duration used as the default start position; for example, a duration of 9000
     * gives a start of 3000, in whatever unit getDuration uses.
     */
    public static final float FRAME_RATIO = 1 / 3f;
    public static final int QUALITY = 100;
    public boolean fromStart;
    public File inputFile;
    public File outputFile;
    public Context context;

    public GifEncoder(Context context, File inputFile, File outputFile, boolean fromStart) {
        this.context = context;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.fromStart = fromStart;
    }

    public static boolean encode(Context context, File inputFile, File outputFile) {
        // Uses the one-third start offset rather than starting from the beginning.
        return encodeWithOptions(context, inputFile, outputFile, false);
    }

    public static boolean encodeWithOptions(Context context, File inputFile, File outputFile, boolean fromStart) {
        GifEncoder videoToGifEncoder = new GifEncoder(context, inputFile, outputFile, fromStart);
        try {
            return videoToGifEncoder.doEncode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean doEncode() throws IOException {
        long time = System.currentTimeMillis();
        FrameExtractor extractor = new FrameExtractor(context, inputFile);
        // Without base info there is no duration to derive a start from, so encoding stops before
        // the output file is opened.
        if (!extractor.extractBaseInfo()) {
            PasteurLog.info(TAG, "extractBaseInfo failed");
            return false;
        }

        float duration = extractor.getDuration();
        extractor.setMaxSize(MAX_SIZE);
        // floor truncates toward the lower position; for example, a duration of 10 gives 3.33,
        // which becomes 3.
        int startPosition = (int) Math.floor(duration * FRAME_RATIO);
        extractor.setStartPosition(fromStart ? 0 : startPosition);
        // Declared outside the try so the finally block can close it on every path, including the
        // early returns.
        FileOutputStream fileOutputStream = null;
        boolean finish;
        try {
            fileOutputStream = new FileOutputStream(outputFile);
            final GifWriter writer = new GifWriter();
            writer.setQuality(QUALITY);
            writer.setOutputStream(fileOutputStream);
            // stays true when the extractor delivers no frame
            final boolean[] frameLost = {true};
            extractor.setFrameListener(new FrameExtractor.FrameListener() {
                @Override
                public void onFrame(Bitmap bitmap) {
                    writer.addFrame(bitmap);
                    frameLost[0] = false;
                }
            });
            // The flag is read as soon as setFrameListener returns, so a frame counts only if the
            // extractor delivered it during that call; otherwise the method returns false without
            // calling finish.
            if (frameLost[0]) {
                return false;
            }
            finish = writer.finish();
            if (!finish) {
                // When the writer cannot finish, the partly written output file is removed instead
                // of being left behind.
                FileDeleter.delete(context, outputFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                // A close failure is only logged, so it does not change the result already
                // decided.
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    PasteurLog.errorWithTrace(TAG, e);
                }
            }
        }
        // The elapsed time covers extraction and writing, and is logged only on paths that reach
        // here without returning early.
        PasteurLog.info(TAG, "process all completed. Using:" + (System.currentTimeMillis() - time) + " millis");
        // Success depends solely on whether the writer finished.
        return finish;
    }
}
