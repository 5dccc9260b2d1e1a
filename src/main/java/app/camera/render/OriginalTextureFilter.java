/*
 * Draws an input texture straight to the default framebuffer inside outputRect, rotated by a right
 * angle, after clearing with clearColor. It serves both as a Transition, through draw, and as a
 * ShaderProgram whose sources and uniforms go through ProgramRegistry. Rotation is applied by
 * swapping the vertex positions while the texture coordinates stay fixed. The vertex shader also
 * multiplies by matrix, which stays at the identity set in the constructor.
 */
package app.camera.render;

import android.graphics.Rect;
import android.opengl.GLES20;

import app.gl.uniform.MatrixUniform;
import app.gl.uniform.ProgramRegistry;
import app.gl.uniform.ShaderProgram;
import app.gl.uniform.TextureUniform;
import app.gl.uniform.VertexAttribute;
import app.render.texture.FrameStats;
import app.render.transition.Transition;
import app.render.util.ClearColor;
import app.render.util.MatrixDefaults;
import app.render.util.RotationKt;
import app.render.util.TextureRotation;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OriginalTextureFilter implements Transition, ShaderProgram {
    @NotNull
    public Rect outputRect = new Rect();

    // Opaque black
    public int clearColor = 0xff000000;

    public final VertexAttribute position = new VertexAttribute("position");

    /**
     * Four corners in triangle-strip order, (0,0), (1,0), (0,1), (1,1), matching the four vertices
     * drawn.
     */
    public final VertexAttribute textureCoordinates = VertexAttribute.Companion.create("inputTextureCoordinate", new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F});

    public final TextureUniform originalTexture = new TextureUniform("originalTexture");

    public final MatrixUniform matrix = new MatrixUniform("matrix");

    public OriginalTextureFilter() {
        matrix.storeMatrix(MatrixDefaults.newIdentity());
    }

    /**
     * Picks one of four fixed position arrays; any degree that does not normalize to 0, 90, 180 or
     * 270 throws.
     */
    private void applyRotation(int degree) {
        switch (RotationKt.normalizeDegrees(degree)) {
            case 0:
                position.setValues(TextureRotation.Companion.normal());
                break;
            case 90:
                position.setValues(TextureRotation.Companion.rotate90());
                break;
            case 180:
                position.setValues(TextureRotation.Companion.rotate180());
                break;
            case 270:
                position.setValues(TextureRotation.Companion.rotate270());
                break;
            default:
                throw new IllegalStateException("Wrong rotation degree " + degree);
        }
    }

    public final void setOutputRect(@NotNull Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "<set-?>");
        this.outputRect = rect;
    }

    public final int getClearColor() {
        return clearColor;
    }

    @NotNull
    public final Rect getOutputRect() {
        return outputRect;
    }


    @Override
    public void bind() {
        ProgramRegistry.bindUniforms(this, Reflection.getOrCreateKotlinClass(OriginalTextureFilter.class));
    }

    @Override
    public void release() {
        ProgramRegistry.deleteProgram(this);
    }

    public final void setClearColor(int i) {
        clearColor = i;
    }

    @Override
    public void draw(@NotNull FrameStats input, int inputIndex, int source, int offset, int count, int drawMode) {
        Intrinsics.checkNotNullParameter(input, "input");

        // Framebuffer 0 is bound before clearing, so the clear and the draw land on the default
        // framebuffer and not on an offscreen target left bound by an earlier pass.
        Rect rect = this.outputRect;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ClearColor.INSTANCE.clearWithColor(clearColor);
        // The viewport, set after the clear, limits the quad to outputRect.
        GLES20.glViewport(rect.left, rect.top, rect.width(), rect.height());
        ProgramRegistry.useProgram(this);
        // drawMode carries the rotation in degrees.
        applyRotation(drawMode);
        position.enable();
        textureCoordinates.enable();
        // Input is sampled from texture unit 0.
        originalTexture.bindTexture(0, input);
        matrix.applyStored();
        // Four strip vertices form the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes are disabled after drawing so later programs do not inherit enabled arrays.
        position.disable();
        textureCoordinates.disable();
    }


    @Nullable
    @Override
    public String getFragmentShader() {
        return "\nuniform sampler2D originalTexture;\nvarying highp vec2 textureCoordinate;\nvoid main() {\n"

                + "   gl_FragColor = texture2D(originalTexture, textureCoordinate);\n"
                + "}\n        ";
    }

    @Nullable
    @Override
    public String getVertexShader() {
        return
                "\n" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "uniform mat4 matrix;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "  gl_Position = matrix * position;\n" +
                        "  textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}\n        ";
    }
}
