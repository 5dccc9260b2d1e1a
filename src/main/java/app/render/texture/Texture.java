/*
 * Declares size queries and update, bind and release operations for a texture.
 */
package app.render.texture;

public interface Texture {
    int getWidth();

    int getHeight();

    void update();

    void bind();

    void release();
}
