/*
 * Feeds one named attribute's vertex data to GL: bindLocation finds it in a linked program, enable
 * points GL at the buffer before a draw, and disable turns the array off after.
 */
package app.gl.uniform;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.jetbrains.annotations.NotNull;

/**
 * A vertex attribute of a shader program: two floats a vertex, handed to GL while enabled around a
 * draw. Its location is looked up when ProgramRegistry.bindUniforms binds the program's fields.
 */
public final class VertexAttribute implements UniformBinding {
    public static final Companion Companion = new Companion();

    @NotNull
    public final String name;
    /**
     * -1 until bindLocation; glGetAttribLocation also gives -1 when the program has no active
     * attribute of that name.
     */
    public int location = -1;
    public FloatBuffer values;

    public VertexAttribute(@NotNull String name) {
        this.name = name;
    }

    @Override
    public void bindLocation(int program) {
        location = GLES20.glGetAttribLocation(program, name);
    }

    public final void setValues(@NotNull float[] values) {
        // Copies the floats into a new direct buffer, four bytes each, so later changes to the
        // array don't reach it.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        this.values = buffer;
    }

    public final void enable() {
        // Stride 0 means the pairs are packed back to back: {0,0, 1,0} is two vertices.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, values);
        GLES20.glEnableVertexAttribArray(location);
    }

    public final void disable() {
        GLES20.glDisableVertexAttribArray(location);
    }

    public static final class Companion {
        @NotNull
        public final VertexAttribute create(@NotNull String name, @NotNull float[] values) {
            VertexAttribute attribute = new VertexAttribute(name);
            attribute.setValues(values);
            return attribute;
        }

        @NotNull
        public final VertexAttribute create(@NotNull String name, @NotNull FloatBuffer values) {
            VertexAttribute attribute = new VertexAttribute(name);
            // The buffer is kept as given, not copied.
            attribute.values = values;
            return attribute;
        }
    }
}
