/*
 * In-place helpers on 4x4 column-major float[16] matrices built on android.opengl.Matrix; each
 * mutating call returns its argument so calls chain. translateM, rotateM and scaleM post-multiply,
 * so in a chain the last call acts first on a vector.
 */
package app.render.util;

import android.opengl.Matrix;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MatrixKt {
    @NotNull
    public static final float[] setIdentity(@NotNull float[] $this$setIdentity) {
        Intrinsics.checkParameterIsNotNull($this$setIdentity, "receiver$0");
        Matrix.setIdentityM($this$setIdentity, 0);
        return $this$setIdentity;
    }

    @NotNull
    public static final float[] loadDefault(@NotNull float[] $this$loadDefault) {
        Intrinsics.checkParameterIsNotNull($this$loadDefault, "receiver$0");
        // Overwrites all 16 entries with the shared cached matrix; loadCachedIdentity below does
        // the same copy.
        System.arraycopy(MatrixDefaults.cache.cachedMatrix(), 0, $this$loadDefault, 0, 16);
        return $this$loadDefault;
    }

    @NotNull
    public static final float[] loadCachedIdentity(@NotNull float[] $this$loadCachedIdentity) {
        Intrinsics.checkParameterIsNotNull($this$loadCachedIdentity, "receiver$0");
        System.arraycopy(MatrixDefaults.cache.cachedMatrix(), 0, $this$loadCachedIdentity, 0, 16);
        return $this$loadCachedIdentity;
    }

    @NotNull
    public static final float[] translate(@NotNull float[] $this$translate, float x, float y, float z) {
        Intrinsics.checkParameterIsNotNull($this$translate, "receiver$0");
        Matrix.translateM($this$translate, 0, x, y, z);
        return $this$translate;
    }

    @NotNull
    public static final float[] rotate(@NotNull float[] $this$rotate, float angle, float x, float y, float z) {
        Intrinsics.checkParameterIsNotNull($this$rotate, "receiver$0");
        // angle is in degrees about the axis (x, y, z).
        Matrix.rotateM($this$rotate, 0, angle, x, y, z);
        return $this$rotate;
    }

    @NotNull
    public static final float[] scale(@NotNull float[] $this$scale, float x, float y, float z) {
        Intrinsics.checkParameterIsNotNull($this$scale, "receiver$0");
        Matrix.scaleM($this$scale, 0, x, y, z);
        return $this$scale;
    }

    @NotNull
    public static final float[] invertedCopy(@NotNull float[] $this$invertedCopy) {
        Intrinsics.checkParameterIsNotNull($this$invertedCopy, "receiver$0");
        float[] dest = MatrixDefaults.newIdentity();
        // Leaves the receiver unchanged; the inverse is written into the array returned by
        // MatrixDefaults.newIdentity().
        invert($this$invertedCopy, dest);
        return dest;
    }

    public static final void invert(@NotNull float[] $this$invert, @NotNull float[] dest) {
        Intrinsics.checkParameterIsNotNull($this$invert, "receiver$0");
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // invertM's boolean result, false for a singular matrix, is discarded.
        Matrix.invertM(dest, 0, $this$invert, 0);
    }
}
