/*
 * Holds a boolean shader uniform with a default value and a current value, and uploads it as the
 * integer 1 or 0.
 */
package app.gl.uniform;

import android.opengl.GLES20;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class BooleanUniform implements Uniform, UniformBinding {

    @NotNull public final String name;
    public final boolean defaultValue;
    public boolean value;
    public int location;

    /**
     * create boolean uniform
     * @param name shader field name
     * @param defaultValue default value
     */
    public BooleanUniform(@NotNull String name,boolean defaultValue) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.defaultValue = defaultValue;
        this.value = this.defaultValue;
        // Location stays -1 until bindLocation runs, and GL ignores uniform calls at location -1.
        this.location = -1;
    }

    /**
     * True only while the value differs from the default; for example, a default of false and a
     * value of true gives true.
     */
    public boolean isDirty() {
        return this.defaultValue != this.value;
    }

    @Override
    public synchronized void apply() {
        GLES20.glUniform1i(this.location, this.value ? 1 : 0);
    }

    /**
     * get current value
     * @return current value
     */
    public final boolean getValue() {
        return this.value;
    }

    /**
     * reset value
     */
    public final void reset() {
        this.value = this.defaultValue;
    }

    @Override
    public void bindLocation(int program) {
        // Yields -1 if the name is not an active uniform of the program.
        this.location = GLES20.glGetUniformLocation(program, this.name);
    }

    /**
     * set current value
     * @param value new value
     */
    public final synchronized void setValue(boolean value) {
        this.value = value;
    }
}
