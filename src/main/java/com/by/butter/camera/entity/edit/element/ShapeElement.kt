package com.by.butter.camera.entity.edit.element

import com.by.butter.camera.entity.edit.brush.Brush
import com.by.butter.camera.entity.edit.brush.BrushParser
import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName

/**
 * A shape of a template, drawn from one of the shop's shapes.
 */
open class ShapeElement : Element() {

    @SerializedName("type")
    override val type: String = TYPE_SHAPE

    override val rawSize: Int
        get() = 1

    @SerializedName("shapeName")
    var shapeName: String? = null

    @SerializedName("fillBrush")
    var fillBrushString: String? = "#ffffff"
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    val fillBrush: Brush
        get() = BrushParser.get(fillBrushString)

    /** Set from the shape's colour mode when its picture is built: colourful shapes keep theirs. */
    @Exclude
    @get:JvmName("isColorful")
    var isColorful: Boolean = false

    @Exclude
    @get:JvmName("isAnimated")
    var isAnimated: Boolean = false

    @Exclude
    @get:JvmName("isRasterImage")
    var isRasterImage: Boolean = false

    /** The line shapes keep their line width however they are scaled. */
    val isFixedWidth: Boolean
        get() = shapeName?.startsWith("line") == true

    public override fun clone(): ShapeElement {
        return super.clone() as ShapeElement
    }

    companion object {
        /** A new shape as the panels add it: opaque, filled white, no shadow. */
        @JvmStatic
        fun buildDefault(): ShapeElement = ShapeElement()
    }
}
