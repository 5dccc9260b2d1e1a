/*
 * Gives a text label an optional filled background, made of a style, a brush string and a padding,
 * all read from the template's JSON. The style and brush setters set drawingCacheDirty so the
 * label is drawn again. The padding is stored as a whole number and read through
 * unNormalizeFromStandard.
 */
package com.by.butter.camera.entity.edit.element

import com.by.butter.camera.entity.edit.ButterUnitConverter
import com.by.butter.camera.entity.edit.brush.BrushParser
import com.by.butter.camera.entity.edit.brush.SolidColorBrush
import com.by.butter.camera.ButterApplication
import com.bybutter.camera.R
import com.google.gson.annotations.SerializedName

/**
 * A text label of a template (type "label"): text with an optional filled background.
 */
open class LabelElement : TextElement() {

    @SerializedName("type")
    override val type: String = TYPE_LABEL

    /** "none" or "fill". */
    @SerializedName("backgroundStyle")
    var backgroundStyle: String = "none"
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("backgroundBrush")
    var backgroundBrushString: String? = null
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("backgroundPadding")
    private var _backgroundPadding: Int = 0
    /**
     * Read-only: nothing in this class assigns _backgroundPadding, so only JSON reading or a clone
     * sets it.
     */
    val backgroundPadding: Float
        get() = unNormalizeFromStandard(_backgroundPadding)

    /**
     * Gives 0 unless BrushParser returns a SolidColorBrush for the string.
     */
    val solidBackgroundColor: Int
        get() = (BrushParser.get(backgroundBrushString) as? SolidColorBrush)?.color ?: 0

    /**
     * Only "fill" draws a background. Any other value counts as none, not just "none".
     */
    fun hasBackground(): Boolean = backgroundStyle == "fill"

    public override fun clone(): LabelElement {
        return super.clone() as LabelElement
    }

    companion object {
        /** Text a new label starts with when its font names none. */
        @JvmStatic
        fun getDefaultText(): String? = ButterApplication.getInstance().getString(R.string.label_default_text)
    }
}
