/*
 * Holds a template text element's words, font and styling as JSON fields. Sizes are stored as
 * whole numbers and exposed as float properties. Each setter here that changes how the text looks
 * sets drawingCacheDirty. Changing the text also drops textSplit, which stays null until
 * invalidateTextSplit runs. Brushes are parsed from their strings by BrushParser on every read.
 */
package com.by.butter.camera.entity.edit.element

import com.by.butter.camera.entity.edit.ButterUnitConverter
import com.by.butter.camera.entity.edit.brush.Brush
import com.by.butter.camera.entity.edit.brush.BrushParser
import com.by.butter.camera.entity.edit.brush.SolidColorBrush
import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName

/**
 * A text label of a template, written in one of the app's fonts.
 */
open class TextElement : Element() {

    /**
     * This getter has no backing field, so Gson writes no "type" for a plain TextElement.
     * LabelElement overrides it with a serialized field.
     */
    override val type: String
        get() = TYPE_LABEL

    override val rawSize: Int
        get() = 1

    @SerializedName("fontId")
    var fontId: String? = null

    /** Set when the user edits the text, until the element is saved. */
    @Exclude
    @get:JvmName("isTextChanged")
    var textChanged = false

    @SerializedName("text")
    var text: String = ""
        set(value) {
            field = value
            // The split is cleared here, not rebuilt. Readers see null until invalidateTextSplit
            // splits the new text.
            textSplit = null
            drawingCacheDirty = true
        }

    @SerializedName("fontName")
    var fontName: String? = null
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    /** Font size, kept like the frame in units of a 3000-wide container. */
    @SerializedName("fontSize")
    private var _fontSize: Int = 0
    /**
     * Setting the size stores the Int from normalizeToStandard. Reading it back goes through
     * unNormalizeFromStandard.
     */
    var fontSize: Float
        get() = unNormalizeFromStandard(_fontSize)
        set(value) {
            _fontSize = normalizeToStandard(value)
            drawingCacheDirty = true
        }

    @SerializedName("lineSpacing")
    var lineSpacing: Float = 1f
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("wordSpacing")
    var wordSpacing: Float = 0f
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("horizontalAlignment")
    var horizontalAlignment: String = "center"
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("verticalAlignment")
    var verticalAlignment: String = "center"

    @SerializedName("direction")
    var direction: String = "horizontal"
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("foregroundBrush")
    var foregroundBrushString: String? = "#ffffff"
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("strokeBrush")
    var strokeBrushString: String? = null
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("strokeStyle")
    var strokeStyle: String = "none"
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("strokeThickness")
    private var _strokeThickness: Int = 0
    /**
     * Stored as an Int the same way as fontSize.
     */
    var strokeThickness: Float
        get() = unNormalizeFromStandard(_strokeThickness)
        set(value) {
            _strokeThickness = normalizeToStandard(value)
            drawingCacheDirty = true
        }

    val foregroundBrush: Brush
        get() = BrushParser.get(foregroundBrushString)

    /**
     * Falls back to opaque white (ARGB 0xFFFFFFFF) when the foreground brush is not a solid
     * colour.
     */
    val solidForegroundColor: Int
        get() = (foregroundBrush as? SolidColorBrush)?.color ?: 0xFFFFFFFF.toInt()

    /**
     * Falls back to 0, fully transparent, when there is no solid stroke brush.
     */
    val solidStrokeColor: Int
        get() = (BrushParser.get(strokeBrushString) as? SolidColorBrush)?.color ?: 0

    /**
     * A stroke needs both a style other than "none" and a non-zero thickness. Any style with
     * thickness 0f draws no stroke.
     */
    fun hasStroke(): Boolean = strokeStyle != "none" && strokeThickness != 0f

    /** The text's paragraphs, split at line breaks; rebuilt after the text changes. */
    @Exclude
    @Transient
    var textSplit: Array<String>? = null
        /**
         * Only invalidateTextSplit and the text setter assign it.
         */
        private set

    fun invalidateTextSplit() {
        // For example, "a\nb" gives ["a", "b"]. Empty text gives [""], a single empty paragraph.
        textSplit = text.split("\n").toTypedArray()
    }

    /** The font's default text replaces the text the user has not changed. */
    fun updateDefaultText(defaultText: String) {
        // This goes through the text setter, so textSplit is cleared and the cache is marked
        // dirty. textChanged is left as it is.
        text = defaultText
    }

    public override fun clone(): TextElement {
        return super.clone() as TextElement
    }
}
