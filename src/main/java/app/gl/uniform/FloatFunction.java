/*
 * Maps one float to another float.
 */
package app.gl.uniform;

public interface FloatFunction {
    float apply(float value);
}
