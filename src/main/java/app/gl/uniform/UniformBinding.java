/*
 * Resolves a uniform's location within a given GL program id.
 */
package app.gl.uniform;

public interface UniformBinding {
    void bindLocation(int program);
}
