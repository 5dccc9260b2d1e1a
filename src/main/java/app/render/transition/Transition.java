package app.render.transition;

import app.render.texture.FrameStats;

import org.jetbrains.annotations.NotNull;

/**
 * A render pass that draws an input frame onto the screen: its program is bound on the GL thread
 * before the first draw and released with the renderer.
 */
public interface Transition {
    void bind();

    void release();

    void draw(@NotNull FrameStats input, int inputIndex, int source, int offset, int count, int drawMode);
}
