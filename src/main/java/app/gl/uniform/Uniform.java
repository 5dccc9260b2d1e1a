/*
 * A uniform binding that can also upload its current value to GL.
 */
package app.gl.uniform;

public interface Uniform extends UniformBinding {
    void apply();
}
