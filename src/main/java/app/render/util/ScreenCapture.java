/*
 * Reads the currently bound framebuffer from its lower-left origin with glReadPixels, either into
 * a caller's RGBA byte array or into a bitmap with rows flipped to top-first, which saveToPng then
 * writes as a PNG file. The GL calls need the GL thread with a current context.
 */
package app.render.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScreenCapture {
    public static final ScreenCapture INSTANCE = new ScreenCapture();

    public final void readRgba(int width, int height, @NotNull byte[] rgbaBuffer) {
        Intrinsics.checkParameterIsNotNull(rgbaBuffer, "rgbaBuffer");
        // rgbaBuffer needs width*height*4 bytes; rows arrive bottom-first and are not flipped
        // here.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(rgbaBuffer));
    }

    public final void saveToPng(int width, int height, @NotNull String path) {
        try {
            Intrinsics.checkParameterIsNotNull(path, "path");
            // Checked before opening the file, so zero sizes create no file.
            if (width == 0 || height == 0) {
                return;
            }

            FileOutputStream outputStream = new FileOutputStream(path);
            try {
                Bitmap bitmap = INSTANCE.captureBitmap(width, height);
                if (bitmap != null) {
                    // PNG is lossless, so the quality argument 0 does not reduce quality.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
                }
            } catch (Throwable throwable) {
                // Rethrows the failure after closing the stream; closeFinally attaches any close
                // error as suppressed.
                try {
                    throw throwable;
                } finally {
                    CloseableKt.closeFinally(outputStream, throwable);
                }
            }
            CloseableKt.closeFinally(outputStream, null);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    public final Bitmap captureBitmap(int width, int height) {
        if (width == 0 || height == 0) {
            return null;
        }

        // One int holds the four RGBA bytes of a pixel.
        int[] pixels = new int[width * height];
        IntBuffer buffer = IntBuffer.allocate(width * height);

        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] raw = buffer.array();

        // GL rows start at the bottom; flip them vertically.
        for (int row = 0; row < height; row++) {
            // Source row r lands at row height − r − 1, e.g. with height 3, row 0 → row 2.
            System.arraycopy(raw, row * width, pixels, (height - row - 1) * width, width);
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bytes are copied as they stand, with no per-pixel conversion.
        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        return bitmap;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
