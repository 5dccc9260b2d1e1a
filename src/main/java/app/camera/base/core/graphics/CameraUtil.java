/*
 * Static helpers for GL camera rendering: reading a framebuffer region back into a Bitmap,
 * creating and replacing external-OES textures, and laying out a crop rectangle of a chosen aspect
 * ratio on a surface between top and bottom bars. The methods share no state. The GL calls act on
 * whatever GL context is current on the calling thread, so they must run on the render thread.
 * createTexture deletes the id it is given before generating a new one, so callers can pass their
 * previous texture to replace it.
 */
package app.camera.base.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.PasteurLog;
import com.by.butter.camera.entity.Ratio;

import java.nio.IntBuffer;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_NEAREST;
import static android.opengl.GLES20.GL_RGBA;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.GL_UNSIGNED_BYTE;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glReadPixels;
import static android.opengl.GLES20.glTexParameterf;
import static android.opengl.GLES20.glTexParameteri;

public class CameraUtil {

    public static final String TAG = "CameraUtil";

    @Nullable
    public static Bitmap readPixelsToBitmap(int x, int y, int width, int height) {
        // A zero or negative size returns null instead of building a bitmap, because
        // Bitmap.createBitmap rejects non-positive dimensions.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Holds one int per pixel, so the four RGBA bytes that glReadPixels writes for each pixel
        // fill exactly one slot.
        int bitmapBuffer[] = new int[width * height];
        IntBuffer intBuffer = IntBuffer.allocate(width * height);
        glReadPixels(x, y, width, height, GL_RGBA, GL_UNSIGNED_BYTE, intBuffer);
        int[] array = intBuffer.array();
        // GL rows start at the bottom, so flip them vertically
        for (int i = 0; i < height; i++) {
            // Row i of the GL data goes to row height-1-i; for example, with height 3, row 0 lands
            // in row 2 and row 2 lands in row 0.
            System.arraycopy(array, i * width, bitmapBuffer, (height - i - 1) * width, width);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        intBuffer = IntBuffer.wrap(bitmapBuffer);
        // copyPixelsFromBuffer copies the raw bytes unchanged; ARGB_8888 stores its bytes in
        // R,G,B,A order in memory, which matches the GL_RGBA read, so no channel swap is needed.
        bitmap.copyPixelsFromBuffer(intBuffer);
        return bitmap;
    }

    public static void deleteTexture(int texId) {
        // A negative id means "no texture" and is skipped, so callers can pass -1 when nothing has
        // been created yet.
        if (texId < 0) {
            return;
        }
        glDeleteTextures(1, new int[]{ texId }, 0);
    }

    public static int createTexture(int oldTexId) {
        // Deleting the old id first lets a caller swap textures by passing its current id, without
        // keeping a stale handle alive.
        deleteTexture(oldTexId);
        final int[] textureHandles = new int[1];
        glGenTextures(1, textureHandles, 0);
        int texId = textureHandles[0];
        // The texture stays bound to the external target after this returns, so later
        // texture-parameter calls on that target also affect it.
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, texId);
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        // External OES textures only accept CLAMP_TO_EDGE wrapping, so both axes are set to it.
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        PasteurLog.info(TAG, "texture id " + texId);
        return texId;
    }

    // Places a rect of the given ratio on the surface, relative to the top and bottom bars.
    public static void computeCropRect(@NonNull Ratio ratio, Rect surface, Rect top, Rect bottom, Rect result) {
        // The first guess spans the full surface width and is centred vertically. For example, on
        // a 1080x1920 surface with aspect 1, height is 1080 and bottomHeight is 420, giving a rect
        // of (0,420,1080,1500).
        float aspectRatio = ratio.getAspectRatio();
        int height = (int) (surface.width() / aspectRatio);
        int bottomHeight = (surface.height() - height) / 2;

        result.set(0, bottomHeight, surface.width(), surface.height() - bottomHeight);

        // If neither bar overlaps the rect, the final else centres it in the gap between the bars.
        // With a 200px top bar and a 320px bottom bar, offset is (1920-200-320-1080)/2 = 160, so
        // the rect moves to top 360.
        if (result.intersects(top.left, top.top, top.right, top.bottom)
                || result.intersects(bottom.left, bottom.top, bottom.right, bottom.bottom)) {
            if (result.intersects(bottom.left, bottom.top, bottom.right, bottom.bottom)
                    && !result.intersects(top.left, top.top, top.right, top.bottom)) {
                // When only the bottom bar overlaps, the rect is lifted until its bottom touches
                // bottom.top. It is then centred between the bars if it clears the top bar, or
                // snapped to the surface top otherwise.
                result.offset(0, -(result.bottom - bottom.top));
                if (result.top > top.bottom) {
                    int offset = (surface.height() - top.height() - bottom.height() - result.height()) / 2;
                    result.offsetTo(0, top.height() + offset);
                } else if (result.top > 0) {
                    result.offsetTo(0, 0);
                }
            } else if (result.intersects(bottom.left, bottom.top, bottom.right, bottom.bottom)
                    && result.intersects(top.left, top.top, top.right, top.bottom)) {

                // When both bars overlap and the surface is wider than the rect, the rect would be
                // taller than the surface, so the whole surface is used. Otherwise the caller's
                // top and bottom rects are moved onto the rect's edges, which mutates the
                // arguments.
                float current = surface.width() * 1f / surface.height();
                if (current > result.width() * 1f / result.height()) {
                    result.set(surface);
                } else {
                    top.offsetTo(0, result.top);
                    bottom.offsetTo(0, result.bottom - bottom.height());
                }
            }
        } else {
            int offset = (surface.height() - top.height() - bottom.height() - result.height()) / 2;
            result.offsetTo(0, top.height() + offset);
        }

        // A rect at the origin may have taken the surface's proportions, for example after
        // result.set(surface). Its height is then recut from its width to restore the requested
        // aspect.
        if (result.left == 0 && result.top == 0) {
            float current = result.width() * 1f / result.height();
            if (Math.abs(current - aspectRatio) > 1e-6) {
                result.set(0, 0, result.width(), (int) (result.width() / aspectRatio));
            }
        }
    }

    /**
     * Writes the largest rect of the ratio that fits in width x height, centred, and returns the
     * aspect it used. A null ratio means 1:1, and RATIO_FREE takes the container's own aspect so
     * the rect fills it. For example, 1000x800 with aspect 1 gives resultHeight min(1000,800) =
     * 800 and x = 100, so the rect is (100,0,900,800).
     */
    public static float fitRatioIntoRect(int width, int height, @Nullable Ratio ratio, Rect rect) {
        if (ratio == null) {
            ratio = Ratio.RATIO_1X1;
        }
        float aspectRatio;
        if (ratio == Ratio.RATIO_FREE) {
            aspectRatio = width * 1.f / height;
        } else {
            aspectRatio = ratio.getAspectRatio();
        }

        float resultHeight = Math.min(width / aspectRatio, height);
        float resultWidth = resultHeight * aspectRatio;

        float x = (width - resultWidth) / 2;
        float y = (height - resultHeight) / 2;

        rect.set((int) x, (int) y, (int) (x + resultWidth), (int) (y + resultHeight));
        return aspectRatio;
    }
}
