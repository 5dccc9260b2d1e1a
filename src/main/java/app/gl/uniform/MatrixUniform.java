/*
 * Uploads a 4x4 float matrix to a named shader uniform, either directly or from a copy stored
 * earlier.
 */
package app.gl.uniform;

import android.opengl.GLES20;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MatrixUniform implements UniformBinding {
    @NotNull  public final String name;
    public int location;

    /**
     * Null until storeMatrix first runs, and a 16-element array after that.
     */
    public float[] matrix;

    /**
     * create matrix uniform
     * @param name shader field name
     */
    public MatrixUniform(@NotNull String name) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;

        this.location = -1;
    }

    @Override
    public void bindLocation(int program) {
        this.location = GLES20.glGetUniformLocation(program, this.name);
    }

    public final void storeMatrix(@NotNull float[] value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (this.matrix == null) {
            this.matrix = new float[16];
        }
        // Copies the first 16 values, so a longer array is truncated and a shorter one makes
        // arraycopy throw an index-out-of-bounds exception.
        System.arraycopy(value, 0, this.matrix, 0, 16);
    }

    /**
     * Does nothing if no matrix has been stored yet.
     */
    public final void applyStored() {
        if (this.matrix != null) {
            float[] matrix = this.matrix;
            if (matrix == null) {
                Intrinsics.throwNpe();
            }

            if (matrix.length == 16) {
                matrix = this.matrix;
                if (matrix == null) {
                    Intrinsics.throwNpe();
                }

                this.applyMatrix(matrix);
            }
        }

    }

    public final void applyMatrix(@NotNull float[] data) {
        if (data.length != 16) {

                throw new IllegalStateException("matrix's size is not 16");

        } else {
            // Uploads one matrix from offset 0 without transposing, so GL reads the array in
            // column-major order.
            GLES20.glUniformMatrix4fv(this.location, 1, false, data, 0);
        }
    }

}
