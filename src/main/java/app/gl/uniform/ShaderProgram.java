/*
 * Supplies vertex and fragment shader sources, either of which may be null.
 */
package app.gl.uniform;

import org.jetbrains.annotations.Nullable;

public interface ShaderProgram
{
    @Nullable
    String getVertexShader();

    @Nullable
    String getFragmentShader();
}
