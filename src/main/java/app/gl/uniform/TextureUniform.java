/*
 * Points a sampler uniform at a texture unit and optionally binds a frame's texture to that unit.
 */
package app.gl.uniform;

import android.opengl.GLES20;

import app.render.texture.FrameStats;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextureUniform implements UniformBinding {

    @NotNull public final String name;
    public int location;
    /**
     * Set by setUnit; bindTexture does not read it and uses its own argument.
     */
    private int unit;

    public final int getUnit() {
        return this.unit;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @Override
    public void bindLocation(int program) {
        this.location = GLES20.glGetUniformLocation(program, this.name);
    }

    /**
     * create texture uniform
     * @param name shader field name
     */
    public TextureUniform(@NotNull String name) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.location = -1;
    }

    public final void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * With a null item, only the sampler is pointed at the unit, and whatever texture is already
     * bound there stays.
     */
    public final void bindTexture(int unit, @Nullable FrameStats item) {
        if (item != null) {
            item.bindToUnit(unit);
        }
        // Needs this uniform's program in use, because glUniform1i targets the current program.
        GLES20.glUniform1i(this.location, unit);
    }

}
