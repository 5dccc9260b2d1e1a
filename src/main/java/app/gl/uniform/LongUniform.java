package app.gl.uniform;

import android.opengl.GLES20;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Long-valued uniform. GLSL ES has no 64-bit int, so the value is sent as an int.
 */
public class LongUniform implements Uniform, UniformBinding {

    @NotNull public final String name;
    public final long defaultValue;
    public long value;
    public int  location;

    /**
     * create long uniform
     * @param name shader field name
     * @param defaultValue default value
     */
    public LongUniform(@NotNull String name,long defaultValue) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.defaultValue = defaultValue;
        this.value = this.defaultValue;
        this.location = -1;
    }

    /**
     * Compares against the default value, not the last uploaded one.
     */
    public boolean isDirty() {
        return this.defaultValue != this.value;
    }

    @Override
    public synchronized void apply() {
        // The cast keeps only the low 32 bits: 4294967297L arrives as 1.
        GLES20.glUniform1i(this.location, (int)this.value);
    }

    /**
     * get current value
     * @return current value
     */
    public final long getValue() {
        return this.value;
    }

    @Override
    public void bindLocation(int program) {
        this.location = GLES20.glGetUniformLocation(program, this.name);
    }

    /**
     * reset value
     */
    public final void reset() {
        this.value = this.defaultValue;
    }

    /**
     * set current value
     * @param value new value
     */
    public final synchronized void setValue(long value) {
        this.value = value;
    }

}
