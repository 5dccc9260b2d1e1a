package app.gl.uniform;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 1-4个floats的uniform,对应float或vecN
 * uniform of 1 to 4 floats,for float or vecN
 */
public class FloatArrayUniform implements Uniform,UniformBinding
{
    public final String name;
    public final float[] values;
    public int location;

    /**
     * create float uniform for array
     * @param name shader field name
     * @param values default values and it's length must between 1,4
     */
    public FloatArrayUniform(@NotNull String name,@NotNull float... values){
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(values, "values");
        this.name = name;
        // The array is kept, not copied, so a caller passing its own array shares later changes.
        this.values = values;
        this.location = -1;
    }

    @Override
    public void bindLocation(int program) {
        this.location = GLES20.glGetUniformLocation(program, this.name);
    }

    /**
     * use array to apply shader
     */
    @Override
    public synchronized void apply() {
        // A location of -1 means the uniform is unbound or absent, so there is nothing to upload.
        if (this.location == -1) {
            return;
        }
        // Lengths outside 1 to 4 upload nothing. A count of 1 sends a single float or vecN.
        switch(this.values.length) {
            case 1:
                GLES20.glUniform1fv(this.location, 1, FloatBuffer.wrap(this.values));
                return;
            case 2:
                GLES20.glUniform2fv(this.location, 1, FloatBuffer.wrap(this.values));
                return;
            case 3:
                GLES20.glUniform3fv(this.location, 1, FloatBuffer.wrap(this.values));
                return;
            case 4:
                GLES20.glUniform4fv(this.location, 1, FloatBuffer.wrap(this.values));
        }
    }

    /**
     * change index's value
     * @param index the value's index between 0,3
     * @param value new float value
     */
    public final synchronized void setValueAt(int index,float value) {
        // An index past the end throws IllegalStateException. A negative index throws from the
        // array access.
        if (index < this.values.length) {
            this.values[index] = value;
        } else {
            throw new IllegalStateException("vararg size is wrong!");
        }
    }

}
