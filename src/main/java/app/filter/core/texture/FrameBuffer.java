/*
 * Holds one RGBA texture that later passes read as a FrameStats. setSize, reset and release only
 * mark the buffer dirty, and the next begin deletes the old GL objects and makes new ones at the
 * stored size. The methods that call GLES20 need the GL context current on the calling thread.
 */
package app.filter.core.texture;

import android.opengl.GLES20;

import app.render.texture.FrameStats;
import app.render.util.MatrixDefaults;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An offscreen frame buffer with one colour texture: a pass draws into it between begin and end,
 * and the texture is then the next pass's input frame. Its GL objects are made on the first begin
 * after a size change.
 */
public final class FrameBuffer implements FrameStats {
    /**
     * Size in pixels for the next rebuild and for the viewport; 0 until setSize.
     */
    public int width;
    public int height;
    /**
     * GL names, 0 while none exists; release deletes only non-zero names.
     */
    public int frameBufferId;
    public int textureId;
    /**
     * Starts true, so the first begin creates the objects.
     */
    public boolean dirty = true;
    public final float[] transform = MatrixDefaults.newIdentity();

    /**
     * Setting the size already held changes nothing, so calling this every frame doesn't rebuild
     * the texture.
     */
    public final void setSize(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        dirty = true;
    }

    public final void begin() {
        if (dirty) {
            // Frees the old objects first so a resize doesn't leak them.
            release();
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // A null pixel pointer allocates width by height storage without filling it; its
            // content is undefined until drawn.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Linear filtering without mipmaps and clamp-to-edge wrapping keep the texture
            // complete in GLES 2.0 at any size, including sizes that aren't powers of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glGenFramebuffers(1, ids, 0);
            frameBufferId = ids[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
            // The texture becomes the colour target, so what is drawn between begin and end lands
            // in textureId.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
            dirty = false;
        }
        // Bound on each begin, since end switches back to frame buffer 0.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Frame buffer 0 is the current surface's own, so later draws go there.
     */
    public final void end() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void bindToUnit(int unit) {
        // Unit 1 selects GL_TEXTURE1; that unit stays active afterwards.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    @Override
    public void reset() {
        // The GL objects stay until the next begin deletes and remakes them.
        dirty = true;
    }

    /** The colour texture: the buffer has one. */
    @NotNull
    @Override
    public FrameStats get(int id) {
        // Any id gives this buffer.
        return this;
    }

    @Nullable
    @Override
    public RenderHandle getOutput() {
        return null;
    }

    @Override
    public void release() {
        // Leaves the buffer reusable: the next begin makes new objects at the same size.
        if (frameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            frameBufferId = 0;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        dirty = true;
    }

    @NotNull
    @Override
    public float[] getTransformMatrix() {
        // The same array on each call, so a caller's changes to it last.
        return transform;
    }
}
