package app.engine.render.bridge

import app.effect.image.filter.adjust.ImageAdjuster

/**
 * The editor's side of the filter engine: it keeps the value of each adjustment the editor hands
 * it, and whether the engine should render while a value is being dragged. The engine is the plain
 * stand-in (stubs/filterengine), so nothing is drawn: the values are kept for the artwork.
 */
class EngineWrapper : ImageAdjuster {

    /** The adjustment values by name ("contrast", "tint" ...); an adjustment never set is absent. */
    val values = linkedMapOf<String, Int>()

    var renderingEnabled = true
        private set

    fun setRenderingEnabled(enabled: Boolean) {
        renderingEnabled = enabled
    }

    override fun setBrightness(value: Int) { values["brightness"] = value }

    override fun setExposure(value: Int) { values["exposure"] = value }

    override fun setGamma(value: Int) { values["gamma"] = value }

    override fun setContrast(value: Int) { values["contrast"] = value }

    override fun setSaturation(value: Int) { values["saturation"] = value }

    override fun setFade(value: Int) { values["fade"] = value }

    override fun setBlur(value: Int) { values["blur"] = value }

    override fun setSharpness(value: Int) { values["sharpness"] = value }

    override fun setTemperature(value: Int) { values["temperature"] = value }

    override fun setTint(value: Int) { values["tint"] = value }

    override fun setHighlights(value: Int) { values["highlights"] = value }

    override fun setShadows(value: Int) { values["shadows"] = value }

    override fun setVignette(value: Int) { values["vignette"] = value }
}
