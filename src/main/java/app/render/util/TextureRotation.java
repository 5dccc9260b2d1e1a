package app.render.util;

import org.jetbrains.annotations.NotNull;

/**
 * Positions of the full-screen quad, drawn as a triangle strip from the bottom left, turned by a
 * quarter turn counter-clockwise at a time; the texture corners stay (0,0), (1,0), (0,1), (1,1).
 */
public final class TextureRotation {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        @NotNull
        public final float[] normal() {
            return new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        }

        @NotNull
        public final float[] rotate90() {
            return new float[]{1f, -1f, 1f, 1f, -1f, -1f, -1f, 1f};
        }

        @NotNull
        public final float[] rotate180() {
            return new float[]{1f, 1f, -1f, 1f, 1f, -1f, -1f, -1f};
        }

        @NotNull
        public final float[] rotate270() {
            return new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        }
    }
}
