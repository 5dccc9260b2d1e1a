/*
 * Copies a texture onto an Android Surface through its own EGL window surface on the shared
 * EglCore context. setOutputSurface creates that surface and binds the program while it is
 * current. draw makes it current again, clears, draws a quad covering the viewport and swaps
 * buffers. destroy deletes the program and releases the surface. Texture coordinates come from the
 * vertex positions, so no coordinate attribute is needed.
 */
package app.camera.render;

import android.opengl.GLES20;
import android.view.Surface;

import app.gl.egl.EglSurface;
import app.gl.uniform.ProgramRegistry;
import app.gl.uniform.ShaderProgram;
import app.gl.uniform.TextureUniform;
import app.gl.uniform.VertexAttribute;
import app.render.texture.FrameStats;
import app.render.util.TextureRotation;
import app.util3.EglCore;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SurfaceOutputFilter implements ShaderProgram {
    public int width;

    public int height;

    public EglSurface filter;
    public final VertexAttribute position = VertexAttribute.Companion.create("position", TextureRotation.Companion.normal());
    public final TextureUniform inputTexture = new TextureUniform("_input");

    /**
     * A null surface is ignored, and so is any surface while one is already attached. The program
     * is bound only after the new surface is made current, since GL calls act on the current
     * context.
     */
    public final void setOutputSurface(@Nullable Surface surface) {

        if (surface != null) {
            if (filter != null) return;
            filter = new EglSurface(EglCore.SHARED.get(), surface, false, false);
            if (filter != null) {
                filter.makeCurrent();
            }
            ProgramRegistry.bindUniforms(this, Reflection.getOrCreateKotlinClass(SurfaceOutputFilter.class));
        }
    }

    public final void destroy() {
        ProgramRegistry.deleteProgram(this);
        if (filter != null) {
            filter.release();
        }
    }

    /**
     * Viewport size for draw; it is 0x0 until set.
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void draw(@NotNull FrameStats input) {
        Intrinsics.checkNotNullParameter(input, "input");
        // Nothing is drawn without an attached surface.
        if (filter == null) return;
        if (filter != null) {
            filter.makeCurrent();
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Clears color and depth to opaque blue before drawing.
        GLES20.glClearColor(0f, 0f, 1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        ProgramRegistry.useProgram(this);
        position.enable();
        inputTexture.bindTexture(0, input);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        position.disable();
        // Presents the frame on the Surface.
        if (filter != null) {
            filter.swapBuffers();
        }
    }

    @Nullable
    @Override
    public String getFragmentShader() {
        return "\nuniform sampler2D _input;\nvarying highp vec2 textureCoordinate;\nvoid main() {\n"

                + "   gl_FragColor = texture2D(_input, textureCoordinate);\n"
                + "}\n";
    }

    @Nullable
    @Override
    public String getVertexShader() {
        // position.xy / 2.0 + 0.5 maps clip space onto texture space: (-1,-1) becomes (0,0) and
        // (1,1) stays (1,1).
        return "\n" +
                "attribute vec4 position;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  gl_Position = position;\n" +
                "  textureCoordinate = position.xy / 2.0 + 0.5;\n" +
                "}\n";
    }
}
