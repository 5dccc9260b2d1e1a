package app.util3

import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.view.SurfaceHolder
import app.camera.render.OriginalTextureFilter
import app.filter.impl.BeautyParams
import app.render.texture.FrameStats
import app.render.texture.Texture
import ext.graphics.assets.shader.spec.ShaderFiles
import ext.graphics.engine.callback.RenderCallback

/**
 * The camera preview's renderer: it owns the GL thread, the preview surface it draws on, and what
 * the frames are drawn with (the chosen filter's shader at its strength, the beautification, the
 * clear colour). The camera side hands it each frame with setInput; a render runs on the GL
 * thread and reports the frame drawn to the render callback.
 */
class GlRenderer private constructor(
    val autoFit: Boolean,
    val debugEnabled: Boolean,
    val originalFilter: OriginalTextureFilter?
) : SurfaceHolder.Callback {

    class GlRendererBuilder {
        private var autoFit = true
        private var debugEnabled = false
        private var originalFilter: OriginalTextureFilter? = null

        fun setAutoFit(autoFit: Boolean) = apply { this.autoFit = autoFit }

        fun setDebugEnabled(debugEnabled: Boolean) = apply { this.debugEnabled = debugEnabled }

        fun setOriginalFilter(filter: OriginalTextureFilter) = apply { originalFilter = filter }

        fun build() = GlRenderer(autoFit, debugEnabled, originalFilter)
    }

    private val thread = HandlerThread("GlRenderer").also { it.start() }
    private val handler = Handler(thread.looper)

    @Volatile
    var holder: SurfaceHolder? = null
        private set

    var surfaceWidth = 0
        private set
    var surfaceHeight = 0
        private set

    var beautyParams: BeautyParams? = null

    var renderCallback: RenderCallback? = null

    /** The filter strength, 0 to 100. */
    var strength = 0f

    var backgroundColor = Color.BLACK

    /** The shader of the chosen filter: a lookup table or shader file uri, or encrypted files. */
    var shaderUri: Uri? = null
        private set
    var shaderFiles: ShaderFiles? = null
        private set

    private var input: Texture? = null
    private var inputStats: FrameStats? = null

    fun loadShader(uri: Uri) {
        shaderUri = uri
        shaderFiles = null
        requestRender()
    }

    fun loadShader(files: ShaderFiles) {
        shaderFiles = files
        shaderUri = null
        requestRender()
    }

    /** Drops the filter: frames are drawn as they come. */
    fun clear() {
        shaderUri = null
        shaderFiles = null
        requestRender()
    }

    /** The preview rect animation is over: the last frame is drawn at the final rect. */
    fun finishAnimation() {
        requestRender()
    }

    fun setInput(texture: Texture, stats: FrameStats) {
        input = texture
        inputStats = stats
        requestRender()
    }

    fun requestRender() {
        handler.post { render() }
    }

    fun runOnGlThread(action: () -> Unit) {
        handler.post(action)
    }

    private fun render() {
        val texture = input ?: return
        val stats = inputStats ?: return
        if (holder == null) {
            return
        }
        if (renderCallback?.onFrame(texture, stats) == false) {
            renderCallback = null
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        this.holder = holder
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        this.holder = holder
        surfaceWidth = width
        surfaceHeight = height
        requestRender()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        this.holder = null
    }

    /** Quits the GL thread once the actions already posted to it have run. */
    fun release() {
        thread.quitSafely()
    }
}
