package app.render.util;

import android.opengl.Matrix;

import org.jetbrains.annotations.NotNull;

/**
 * Identity matrices for the 4x4 column-major helpers of MatrixKt.
 */
public final class MatrixDefaults {
    public static final Cache cache = new Cache();

    private MatrixDefaults() {
    }

    /** A fresh identity matrix that the caller owns. */
    @NotNull
    public static float[] newIdentity() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    /** One shared identity matrix; callers copy from it and never write to it. */
    public static final class Cache {
        private final float[] identity = newIdentity();

        @NotNull
        public float[] cachedMatrix() {
            return identity;
        }
    }
}
