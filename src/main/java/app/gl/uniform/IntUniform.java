package app.gl.uniform;

import android.opengl.GLES20;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Int shader uniform. setValue and apply synchronize, but getValue and reset do not.
 */
public class IntUniform implements Uniform, UniformBinding {

    @NotNull public final String name;
    public final int defaultValue;
    public int value;
    public int location;

    /**
     * create int uniform
     * @param name shader field name
     * @param defaultValue default value
     */
    public IntUniform(@NotNull String name,int defaultValue) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.defaultValue = defaultValue;
        this.value = this.defaultValue;
        this.location = -1;

    }

    /**
     * True while the value differs from the default given at construction.
     */
    public boolean isDirty() {
        return this.defaultValue != this.value;
    }

    @Override
    public synchronized void apply() {
        // A location of -1 makes OpenGL ignore the upload.
        GLES20.glUniform1i(this.location, this.value);
    }

    /**
     * get current value
     * @return current value
     */
    public final int getValue() {
        return this.value;
    }

    /**
     * set current value
     * @param value new value
     */
    public final synchronized void setValue(int value) {
        this.value = value;
    }

    /**
     * reset value
     */
    public final void reset() {
        this.value = this.defaultValue;
    }

    @Override
    public void bindLocation(int program) {
        this.location = GLES20.glGetUniformLocation(program, this.name);
    }
}
