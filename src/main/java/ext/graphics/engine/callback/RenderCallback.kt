package ext.graphics.engine.callback

import app.render.texture.FrameStats
import app.render.texture.Texture

/**
 * Hears each frame a renderer has drawn; returns whether it keeps listening.
 */
interface RenderCallback {
    fun onFrame(texture: Texture, frameStats: FrameStats): Boolean
}
