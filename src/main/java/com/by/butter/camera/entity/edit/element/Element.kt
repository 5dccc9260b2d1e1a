/*
 * Base model for an edit element placed on a canvas, such as a label, shape or bubble. Frame
 * values (left, top, width, height) are stored as normalized integers in a 3000-unit standard
 * space, measured against containerLayoutWidth. They are converted to and from layout units on
 * each access, so the container width must be set before the frame is read or written. Shadow
 * offsets and radius use the same standard space, except for bubbles, which use the converter
 * alone. Opacity, the shadow brush, shadow geometry and the container width mark drawingCacheDirty
 * when changed. The type string decides the isLabel, isBubble and isShape checks.
 */
package com.by.butter.camera.entity.edit.element

import android.graphics.Rect
import android.graphics.RectF
import com.by.butter.camera.entity.Editable
import com.by.butter.camera.entity.edit.ButterUnitConverter
import com.by.butter.camera.entity.edit.brush.Brush
import com.by.butter.camera.entity.edit.brush.BrushParser
import com.by.butter.camera.entity.edit.brush.SolidColorBrush
import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * 描述一个带有坐标信息的对象，这个对象可以是文字，图片等。
 *
 * 定位信息坐标以归一化后的值呈现，左上角为原点，右侧为x正向，下侧为y正向
 */
abstract class Element : Editable, Cloneable, Serializable {

    /**
     * Serialized identifier; clearId resets it to null.
     */
    @SerializedName("id")
    var id: String? = null

    /**
     * Raw serialized frame values in normalized standard units. Code should go through left, top,
     * width and height, which do the conversion.
     */
    @SerializedName("left")
    private var _left: Int = 0

    @SerializedName("top")
    private var _top: Int = 0

    @SerializedName("width")
    private var _width: Int = 0

    @SerializedName("height")
    private var _height: Int = 0

    @Type
    abstract val type: String

    abstract val rawSize: Int

    @Exclude
    private var containerLayoutWidth: Int = 0

    @Exclude
    var drawingLevel: Int = 0

    /**
     * The getter is exposed to Java as isDrawingCacheDirty. Setters here only ever set it to true,
     * never clear it.
     */
    @Exclude
    @get:JvmName("isDrawingCacheDirty")
    var drawingCacheDirty: Boolean = false

    fun getContainerLayoutWidth(): Int {
        return containerLayoutWidth
    }

    /**
     * Every frame and shadow value is scaled by this width, so changing it alters the rendered
     * geometry. The cache is marked dirty for that reason.
     */
    fun setContainerLayoutWidth(containerLayoutWidth: Int) {
        this.containerLayoutWidth = containerLayoutWidth
        this.drawingCacheDirty = true
    }

    /**
     * Maps layout units to the 3000-wide standard, for example 250 at container width 1000 gives
     * 750. At width 0 the float division yields Infinity or NaN.
     */
    fun toStandard(unit: Float): Float {
        return unit / containerLayoutWidth * 3000
    }

    fun normalizeToStandard(unit: Float): Int {
        return ButterUnitConverter.normalize(toStandard(unit))
    }

    /**
     * Inverse of toStandard, for example 750 at container width 1000 gives 250.
     */
    fun fromStandard(unit: Float): Float {
        return unit * 1f / 3000 * containerLayoutWidth
    }

    fun unNormalizeFromStandard(unit: Int): Float {
        return fromStandard(ButterUnitConverter.unnormalize(unit))
    }

    /**
     * Recomputed from the current container width on each read. For example, a standard value of
     * 750 (from 250 at width 1000) maps back to 500 at width 2000.
     */
    var left: Float
        get() = unNormalizeFromStandard(_left)
        set(left) {
            this._left = normalizeToStandard(left)
        }

    var top: Float
        get() = unNormalizeFromStandard(_top)
        set(top) {
            this._top = normalizeToStandard(top)
        }

    var width: Float
        get() = unNormalizeFromStandard(_width)
        set(width) {
            this._width = normalizeToStandard(width)
        }

    var height: Float
        get() = unNormalizeFromStandard(_height)
        set(height) {
            this._height = normalizeToStandard(height)
        }

    /**
     * Writes through each frame setter, so all four values are converted to the standard space.
     * The width and height come from the rect's extent, not its right and bottom.
     */
    fun setFrame(unNormalizedRect: RectF) {
        this.left = unNormalizedRect.left
        this.top = unNormalizedRect.top
        this.width = unNormalizedRect.width()
        this.height = unNormalizedRect.height()
    }

    /**
     * Right and bottom are summed as floats before toInt truncates them. For example, left 10.6
     * and width 5.6 give left 10 and right 16.
     */
    fun frameToRect(): Rect {
        return Rect(left.toInt(), top.toInt(), (left + width).toInt(), (top + height).toInt())
    }

    /**
     * Rotation uses the converter alone and is not scaled by the container width.
     */
    @SerializedName("rotationAngle")
    private var _rotationAngle: Int = 0
    var rotationAngle: Float
        get() = ButterUnitConverter.unnormalize(_rotationAngle)
        set(rotationAngle) {
            this._rotationAngle = ButterUnitConverter.normalize(rotationAngle)
        }

    /**
     * Clamps to 0..255, so 300 is stored as 255 and -5 as 0.
     */
    open fun setOpacity(value: Int) {
        var _opacity = value
        if (_opacity < 0) {
            _opacity = 0
        } else if (_opacity > 255) {
            _opacity = 255
        }
        this._opacity = _opacity
        drawingCacheDirty = true
    }

    /**
     * Rounds opacity to a percentage, so 255 gives 100 and 128 gives 50 (from 50.196).
     */
    open val opacityPercentage: Int
        get() = (opacity / 2.55).roundToInt()

    /**
     * Defaults to 255, fully opaque.
     */
    @SerializedName("opacity")
    private var _opacity = 255

    open val opacity: Int
        get() = _opacity

    @ShadowType
    @SerializedName("shadowStyle")
    var shadowStyle: String = SHADOW_NONE

    @SerializedName("shadowBrush")
    var shadowBrushString: String = "#ffffff"
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    /**
     * The brush string is parsed again by BrushParser on every call.
     */
    fun getShadowBrush(): Brush {
        return BrushParser.get(shadowBrushString)
    }

    /**
     * Falls back to opaque black (ARGB 0xFF000000) when the parsed brush is not a SolidColorBrush.
     */
    val solidShadowColor: Int
        get() {
            val shadowBrush = getShadowBrush()
            if (shadowBrush is SolidColorBrush) {
                return shadowBrush.color
            } else {
                return 0xFF000000.toInt()
            }
        }

    @SerializedName("shadowOffsetX")
    private var _shadowOffsetX: Int = 0

    /**
     * 阴影x方向偏移量
     */
    val shadowOffsetX: Float
        get() = if (this.isBubble) {
            // Bubbles read shadow values with the converter alone, and other types also scale
            // through the container width. This matches the matching setter's branch, so a value
            // written for one type must be read as the same type.
            ButterUnitConverter.unnormalize(_shadowOffsetX)
        } else {
            unNormalizeFromStandard(_shadowOffsetX)
        }

    @SerializedName("shadowOffsetY")
    private var _shadowOffsetY: Int = 0

    /**
     * 阴影y方向偏移量
     */
    val shadowOffsetY: Float
        get() = if (this.isBubble) {
            ButterUnitConverter.unnormalize(_shadowOffsetY)
        } else {
            unNormalizeFromStandard(_shadowOffsetY)
        }

    @SerializedName("shadowRadius")
    private var _shadowRadius: Int = 0

    /**
     * 阴影半径
     */
    val shadowRadius: Float
        get() {
            val radius = if (this.isBubble) {
                ButterUnitConverter.unnormalize(_shadowRadius)
            } else {
                unNormalizeFromStandard(_shadowRadius)
            }
            // Only an exact zero is replaced by HARD_SHADOW_RADIUS, so this getter never returns
            // 0. Negative values pass through unchanged.
            return if (radius == 0f) HARD_SHADOW_RADIUS else radius
        }

    val isLabel: Boolean
        get() = TYPE_LABEL == type

    val isBubble: Boolean
        get() = TYPE_BUBBLE == type

    val isShape: Boolean
        get() = TYPE_SHAPE == type

    val isLabelOrBubble: Boolean
        get() = isLabel || isBubble

    /**
     * Stored through the 3000-unit standard, except for bubbles, which store raw units.
     */
    fun setShadowOffsetX(shadowOffsetX: Float) {
        this._shadowOffsetX = if (isBubble) ButterUnitConverter.normalize(shadowOffsetX) else normalizeToStandard(shadowOffsetX)
        drawingCacheDirty = true
    }

    fun setShadowOffsetY(shadowOffsetY: Float) {
        this._shadowOffsetY = if (isBubble) ButterUnitConverter.normalize(shadowOffsetY) else normalizeToStandard(shadowOffsetY)
        drawingCacheDirty = true
    }

    fun setShadowRadius(labelShadowRadius: Float) {
        this._shadowRadius = if (isBubble) ButterUnitConverter.normalize(labelShadowRadius) else normalizeToStandard(labelShadowRadius)
        drawingCacheDirty = true
    }

    @FlipType
    @SerializedName("flip")
    var flip = FLIP_NONE

    val isFlipped: Boolean
        get() = FLIP_NONE != flip

    val isFlippedHorizontally: Boolean
        get() = FLIP_HORIZONTAL == flip || FLIP_BOTH == flip

    val isFlippedVertically: Boolean
        get() = FLIP_VERTICAL == flip || FLIP_BOTH == flip

    /**
     * Flips one axis and keeps the other. For example, none toggled horizontally becomes
     * horizontal, and horizontal toggled vertically becomes both. Any flip string outside the four
     * constants, such as one read from JSON, makes this throw.
     */
    fun toggleFlipped(toggleHorizontally: Boolean) {
        flip = when (flip) {
            FLIP_VERTICAL -> if (toggleHorizontally) FLIP_BOTH else FLIP_NONE
            FLIP_BOTH -> if (toggleHorizontally) FLIP_VERTICAL else FLIP_HORIZONTAL
            FLIP_NONE -> if (toggleHorizontally) FLIP_HORIZONTAL else FLIP_VERTICAL
            FLIP_HORIZONTAL -> if (toggleHorizontally) FLIP_NONE else FLIP_BOTH
            else -> throw IllegalArgumentException("unknown flip value")
        }
    }

    fun clearId() {
        id = null
    }

    public override fun clone(): Element {
        return super.clone() as Element
    }

    companion object {

        /**
         * Source-retention markers only, with no runtime effect.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Type

        @Retention(AnnotationRetention.SOURCE)
        annotation class FlipType

        @Retention(AnnotationRetention.SOURCE)
        annotation class ShadowType

        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.PROPERTY)
        annotation class StandardSize

        const val TYPE_SHAPE = "shape"

        const val TYPE_LABEL = "label"

        const val TYPE_BUBBLE = "bubble"

        const val FLIP_NONE = "none"

        const val FLIP_HORIZONTAL = "horizontal"

        const val FLIP_VERTICAL = "vertical"

        const val FLIP_BOTH = "both"

        const val HARD_SHADOW_RADIUS = java.lang.Float.MIN_NORMAL

        const val SHADOW_NONE = "none"

        const val SHADOW_SOFT = "soft"

        const val SHADOW_HARD = "hard"

        const val LEVEL_NONE = 0
        const val LEVEL_TRIAL = 1
        const val LEVEL_UNLIMITED = 2

        /**
         * These null-tolerant helpers return false for a null element. They are JvmStatic so Java
         * can call them on Element directly.
         */
        @JvmStatic
        fun isLabel(element: Element?): Boolean {
            return element?.isLabel ?: false
        }

        @JvmStatic
        fun isBubble(element: Element?): Boolean {
            return element?.isBubble ?: false
        }

        @JvmStatic
        fun isShape(element: Element?): Boolean {
            return element?.isShape ?: false
        }
    }
}
