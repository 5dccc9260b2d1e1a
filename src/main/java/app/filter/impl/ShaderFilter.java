/*
 * Renders an input frame into this filter's own framebuffer through a shader that samples the
 * source texture at coordinates multiplied by the frame's transform matrix. The constructor
 * compiles and links the program through the registry and binds the uniform fields to their
 * locations. After that, applyFilter sizes the framebuffer, clears it, draws a four-vertex
 * triangle strip and returns the framebuffer's first frame. release deletes the program and frees
 * the framebuffer.
 */
package app.filter.impl;

import android.opengl.GLES20;

import app.filter.core.texture.FrameBuffer;
import app.render.texture.FrameStats;
import app.gl.uniform.VertexAttribute;
import app.gl.uniform.MatrixUniform;
import app.gl.uniform.ProgramRegistry;
import app.gl.uniform.ShaderProgram;
import app.gl.uniform.TextureUniform;
import app.filter.core.util.Buffers;
import app.render.util.ClearColor;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class ShaderFilter implements ShaderProgram{
    /**
     * Maps clip-space positions in -1..1 to texture coordinates in 0..1; for example, x = -1 gives
     * 0 and x = 1 gives 1.
     */
    @NotNull public final String vertexSource =
            "\nattribute vec4 position;\n"+
            "\nvarying vec4 textureCoordinate;\n"+
            '\n'+
            "void main() {\n"+
            "    gl_Position = position;\n"+
            "    textureCoordinate = ((gl_Position /2.0 + 0.5));\n"+
            '}';
    @NotNull public final String fragmentSource =
       "\nvarying highp vec4 textureCoordinate;\n"+
       '\n'+
       "uniform highp mat4 transform;\n"+
       "uniform sampler2D source;\n"+
       '\n'+
       "lowp vec4 getSampler(highp vec4 textureCoordinate){\n"+
       "    return texture2D(source, (transform * textureCoordinate).xy);\n"+
        '}'+
       '\n'+
       '\n'+
       "void main() {\n"+
       "  gl_FragColor = getSampler(textureCoordinate);\n"+
       '}';
    public final VertexAttribute positionAttribute = VertexAttribute.Companion.create("position", Buffers.FACTORY.create());
    public final TextureUniform sourceUniform = new TextureUniform("source");
    public final MatrixUniform transformUniform = new MatrixUniform("transform");
    public final FrameBuffer target = new FrameBuffer();
    public ShaderFilter(){
        // Compiles the program and fills in uniform locations; these GL calls need a current GL
        // context on the calling thread.
        ProgramRegistry.bindUniforms(ShaderFilter.this, Reflection.getOrCreateKotlinClass(ShaderFilter.class));
    }

    @Override @NotNull
    public String getVertexShader() {
        return vertexSource;
    }

    @Override @NotNull
    public String getFragmentShader() {
        return fragmentSource;
    }

    public final void release(){
        ProgramRegistry.deleteProgram(ShaderFilter.this);
        target.release();
    }

    @NotNull
    public final FrameStats applyFilter(@NotNull FrameStats input) {
        target.setSize(input.getWidth(),input.getHeight());
        target.begin();
        ClearColor.INSTANCE.clearToColorChecked(1.0F, 0.8F, 0.7F, 1.0F);
        ProgramRegistry.useProgram(ShaderFilter.this);
        // Binds the input to texture unit 1 and points the sampler uniform at that unit.
        sourceUniform.bindTexture(1,input);
        transformUniform.applyMatrix(input.getTransformMatrix());
        positionAttribute.enable();
        // Draws four vertices from the position attribute as a triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        target.end();
        positionAttribute.disable();
        // target is this filter's single framebuffer, reused by every call.
        return target.get(0);
    }
}
