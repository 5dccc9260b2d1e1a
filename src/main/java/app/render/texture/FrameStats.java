package app.render.texture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A GL texture frame that a filter samples: its id, size and texture transform, bound to a
 * texture unit before drawing.
 */
public interface FrameStats {
    int getTextureId();

    int getWidth();

    int getHeight();

    void bindToUnit(int unit);

    void reset();

    @NotNull
    FrameStats get(int id);

    @Nullable
    RenderHandle getOutput();

    void release();

    @NotNull
    float[] getTransformMatrix();

    /** What a frame renders into; a plain texture has none. */
    interface RenderHandle {
    }

    final class Defaults {
        private Defaults() {
        }

        @Nullable
        public static RenderHandle getOutput(@NotNull FrameStats frame) {
            return null;
        }
    }
}
