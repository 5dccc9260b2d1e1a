/*
 * Keeps one GL 2D texture in step with an Android bitmap. uploadBitmap pads odd-sized bitmaps into
 * a reused scratch copy, generates the texture on first use and afterwards overwrites or
 * reallocates it, then rebuilds a base texture-coordinate matrix that flips rows and crops off the
 * padding. getTransformMatrix adds rotation about the centre lazily, guarded by the dirty flag
 * that setRotation and uploads set. Width and height swap for sideways rotations, and release
 * frees the texture plus the scratch and owned bitmaps.
 */
package app.render.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.render.util.MatrixDefaults;
import app.render.util.MatrixKt;
import app.render.util.RotationKt;

import com.bybutter.filterengine.GlThread;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Uploads an Android [Bitmap] to a GLES20 2D texture.
 */
public final class BitmapTexture implements FrameStats, Preparable {
    @Nullable
    public Bitmap bitmap;
    /**
     * When true, uploadBitmap recycles the replaced source bitmap and release recycles the current
     * one.
     */
    public final boolean ownsBitmap;
    public final boolean mipmap;
    public int textureId;
    public int rotation;
    /**
     * Padded copy reused across uploads while the padded size stays the same; replaced on a size
     * change and recycled by release.
     */
    public Bitmap scratchBitmap;
    public final float[] baseMatrix;
    @NotNull
    public final float[] transformMatrix;
    /**
     * Set by setRotation and uploadBitmap; getTransformMatrix rebuilds transformMatrix only while
     * it is set, then clears it.
     */
    public boolean dirty;

    public BitmapTexture(boolean ownsBitmap, boolean mipmap) {
        this.ownsBitmap = ownsBitmap;
        this.mipmap = mipmap;
        // -1 means no GL texture has been generated yet; setWrapMode and bindToUnit do nothing in
        // that state.
        textureId = -1;
        transformMatrix = new float[16];
        baseMatrix = MatrixDefaults.newIdentity();
        dirty = true;
    }

    @Nullable
    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setRotation(int value) {
        rotation = value;
        dirty = true;
    }

    public final void setWrapMode(int wrapS, int wrapT) {
        int tex = getTextureId();
        if (tex == -1) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapS);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapT);
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int tex) {
        textureId = tex;
    }

    @GlThread
    public final void uploadBitmap(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // Bitmaps with odd dimensions are copied into a scratch bitmap one pixel larger on each odd side.
        Bitmap textureBitmap;
        if (isValidSize(bitmap)) {
            textureBitmap = bitmap;
        } else {
            textureBitmap = obtainScratchBitmap(bitmap.getWidth() + bitmap.getWidth() % 2,
                    bitmap.getHeight() + bitmap.getHeight() % 2);
            Canvas canvas = new Canvas(textureBitmap);
            textureBitmap.eraseColor(0);
            canvas.drawBitmap(bitmap, 0f, 0f, new Paint());
        }

        // The stored source bitmap is null only before the first upload, so this branch generates
        // the texture and sets its filtering and clamp-to-edge wrapping once.
        Bitmap current = this.bitmap;
        if (current == null) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            setTextureId(ids[0]);

            int filter = mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId());
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, textureBitmap, 0);
        } else if (current.getWidth() == textureBitmap.getWidth()
                && current.getHeight() == textureBitmap.getHeight()) {
            // Dimensions match the stored bitmap, so texSubImage2D overwrites the existing storage
            // without reallocating.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId());
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, textureBitmap);
        } else {
            // Size changed: texImage2D reallocates storage at the new dimensions.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId());
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, textureBitmap, 0);
        }

        // Runs after every upload so the levels follow the new contents; each branch above has
        // left this texture bound.
        if (mipmap) {
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        }

        if (ownsBitmap) {
            Bitmap prev = this.bitmap;
            // Must run before this.bitmap is replaced; re-uploading the same bitmap object leaves
            // it unrecycled.
            if (prev != null && prev != bitmap) {
                prev.recycle();
            }
        }

        dirty = true;
        // Fraction of the padded texture covered by real pixels, e.g. 101x64 padded to 102x64
        // gives scaleX = 101/102 ≈ 0.990 and scaleY = 1.
        float scaleX = (float) bitmap.getWidth() / textureBitmap.getWidth();
        float scaleY = (float) bitmap.getHeight() / textureBitmap.getHeight();
        // The calls post-multiply, so the last scale acts first: relative to the cached matrix,
        // (x, y) becomes (scaleX·x, scaleY·(1 − y)), flipping rows and cropping the padding.
        MatrixKt.scale(MatrixKt.translate(MatrixKt.scale(MatrixKt.loadCachedIdentity(baseMatrix), scaleX, scaleY, 1f), 0f, 1f, 0f), 1f, -1f, 1f);
        // Stores the source, not the padded copy, so later size comparisons and getWidth/getHeight
        // use unpadded dimensions.
        this.bitmap = bitmap;
    }

    @Override
    public void bindToUnit(int unit) {
        if (getTextureId() == -1) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId());
    }

    @Override
    public void reset() {
    }

    @NotNull
    @Override
    public BitmapTexture get(int id) {
        // Ignores the id and always returns this texture.
        return this;
    }

    @Override
    public int getHeight() {
        // Sideways rotations swap the axes, e.g. 640x480 at rotation 90 reports width 480 and
        // height 640; without a bitmap both are 1.
        boolean upright = RotationKt.isUpright(rotation);
        return upright
                ? (bitmap != null ? bitmap.getHeight() : 1)
                : (bitmap != null ? bitmap.getWidth() : 1);
    }

    @Override
    public int getWidth() {
        boolean upright = RotationKt.isUpright(rotation);
        return upright
                ? (bitmap != null ? bitmap.getWidth() : 1)
                : (bitmap != null ? bitmap.getHeight() : 1);
    }

    @Nullable
    @Override
    public FrameStats.RenderHandle getOutput() {
        return FrameStats.Defaults.getOutput(this);
    }

    @Override
    public void release() {
        GLES20.glDeleteTextures(1, new int[]{getTextureId()}, 0);
        if (ownsBitmap && bitmap != null) {
            bitmap.recycle();
        }
        if (scratchBitmap != null) {
            scratchBitmap.recycle();
        }
    }

    @Override
    public void prepare() {
        Preparable.Defaults.prepare(this);
    }

    @NotNull
    @Override
    public float[] getTransformMatrix() {
        if (dirty) {
            System.arraycopy(baseMatrix, 0, transformMatrix, 0, 16);
            // Rotates by rotation degrees around the texture centre (0.5, 0.5); being
            // post-multiplied, the rotation applies to coordinates before baseMatrix does.
            MatrixKt.translate(MatrixKt.rotate(MatrixKt.translate(transformMatrix, 0.5f, 0.5f, 0f), (float) rotation, 0f, 0f, 1f), -0.5f, -0.5f, 0f);
            dirty = false;
        }

        // The same array is returned every time, so callers see later rebuilds, and any edit they
        // make persists until the next rebuild.
        return transformMatrix;
    }

    private Bitmap obtainScratchBitmap(int width, int height) {
        Bitmap scratch = scratchBitmap;
        if (scratch != null) {
            // An exact-size hit reuses the scratch; a mismatch recycles it, and the one-level
            // recursion then allocates a fresh ARGB_8888 bitmap.
            if (scratch.getWidth() == width && scratch.getHeight() == height) {
                return scratch;
            }
            scratch.recycle();
            scratchBitmap = null;
            return obtainScratchBitmap(width, height);
        }

        Bitmap created = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        scratchBitmap = created;
        Intrinsics.checkExpressionValueIsNotNull(created, "Bitmap.createBitmap(widt\u2026ap = it\n                }");
        return created;
    }

    private boolean isValidSize(Bitmap bitmap) {
        // True when both sides are even; a width of 1 also passes, whatever the height.
        return (bitmap.getWidth() % 2 == 0 && bitmap.getHeight() % 2 == 0)
                || bitmap.getWidth() == 1;
    }
}
