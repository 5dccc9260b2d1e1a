/*
 * Keeps the ordered list of edit elements for a canvas, together with per-element render caches:
 * text paints, SVG pictures, raster bitmaps, animated players, bounds and redraw flags, plus
 * typefaces and decoded bitmaps keyed by name or path. Adding an element first sets its drawing
 * level from the privilege lookups and then fills its caches. getDrawingElements lazily filters
 * the list by that level and by id whenever the dirty flag is set. getPicture rebuilds a picture
 * whenever its redraw flag is not false, and clear releases the players and empties the caches.
 */
package app.view.skia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Picture
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import app.media.anim.player.AnimatedBitmapPlayer
import app.media.anim.player.util.FileValidator
import app.common.PasteurLog
import f.d.a.a.q0.cache.FileDeleter
import app.common.toast.ToastUtils
import app.privilege.PrivilegesManager
import app.svg.Svg
import app.svg.SvgParseException
import app.util.CommonUtils
import app.view.DimenUtils
import com.by.butter.camera.entity.edit.element.BubbleElement
import com.by.butter.camera.entity.edit.element.Element
import com.by.butter.camera.entity.edit.element.LabelElement
import com.by.butter.camera.entity.edit.element.ShapeElement
import com.by.butter.camera.entity.edit.element.TextElement
import com.by.butter.camera.entity.edit.brush.SolidColorBrush
import com.by.butter.camera.entity.privilege.Shape
import com.by.butter.camera.widget.template.TemplateLayout
import com.bybutter.camera.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import java.io.File
import java.io.FileInputStream
import java.io.IOException

open class ElementContainer(private val context: Context) {

    /**
     * All elements in z-order; every structural change must raise dirty so the filtered drawing
     * list is recomputed.
     */
    private val elements: MutableList<Element> = mutableListOf()

    /**
     * Filtered copy of elements, refreshed only inside getDrawingElements, so read it through that
     * method.
     */
    private val drawingElements: MutableList<Element> = mutableListOf()

    // TextPaint

    private val textPaints = mutableMapOf<Element, Paint>()

    private val pictures = mutableMapOf<Element, Picture>()

    private val scales = mutableMapOf<Element, Float>()

    /**
     * Per-element raster shapes; several elements may share one Bitmap instance taken from
     * bitmapCache when they use the same file path.
     */
    private val rasterBitmaps = mutableMapOf<Element, Bitmap>()

    /**
     * Per-element animated shape players; rebuildShape releases an element's old player before
     * storing a new one, and clear releases all of them.
     */
    private val animators = mutableMapOf<Element, AnimatedBitmapPlayer?>()

    /**
     * Decoded bitmaps keyed by file path, so each path is decoded once until clear.
     */
    private val bitmapCache = mutableMapOf<String, Bitmap>()

    private val typefaces = mutableMapOf<String, Typeface>()

    private val bounds = mutableMapOf<Element, RectF>()

    /**
     * A missing entry counts as needing a redraw in isDirty and getPicture, so a new element is
     * built on first request; false means the cached picture is current.
     */
    private val redrawFlags = mutableMapOf<Element, Boolean>()

    /**
     * Raised by list and filter changes; getDrawingElements recomputes the filtered list and
     * resets it.
     */
    private var dirty = false

    // 参与绘制的最低绘制等级
    private var minDrawingLevel = 2

    /**
     * When false, getDrawingElements drops elements whose id is null; only setChargingFilter
     * changes it.
     */
    var includeWithoutId = true
        private set

    var containerLayoutWidth: Int = 0

    /**
     * Changed only by addElement and removeElement while animationEnabled is true; rebuildShape
     * compares it with MAX_ANIMATED_SHAPES to decide on the limit toast.
     */
    private var animatedShapeCount: Int = 0

    var animationEnabled: Boolean = false
        private set

    fun containsDrawingElement(element: Element): Boolean = getDrawingElements().contains(element)

    fun getTopElement(): Element? = getDrawingElements().lastOrNull()

    /**
     * The index refers to the filtered drawing list, not to elements.
     */
    fun getDrawingElement(index: Int): Element? = getDrawingElements()[index]

    fun indexOfDrawingElement(element: Element): Int = getDrawingElements().indexOf(element)

    fun getDrawingElementCount(): Int = getDrawingElements().size

    /**
     * The drawing level is set before the caches are built. Labels get only a paint, shapes only a
     * picture, bitmap or player, and bubbles both. The counter is raised after rebuildShape, so
     * with five animated shapes already counted the sixth one shows the limit toast.
     */
    fun addElement(element: Element, context: String?) {
        elements.add(element)
        updateDrawingLevel(element, context)
        dirty = true

        if (element.isLabel) {
            storeTextPaint(element, context)
        } else if (element.isShape) {
            rebuildShape(element)
        } else if (element.isBubble) {
            storeTextPaint(element, context)
            rebuildShape(element)
        }

        if (animationEnabled) {
            if (element is ShapeElement && element.isAnimated) {
                animatedShapeCount++
            }
        }
    }

    /**
     * Unlike addElement, this sets no drawing level, builds no caches and leaves
     * animatedShapeCount unchanged.
     */
    fun addAll(list: Collection<Element>) {
        elements.addAll(list)
        dirty = true
    }

    /**
     * Cached paints, pictures and bounds for a removed element stay in their maps until clear.
     */
    fun removeElement(element: Element?): Boolean {
        val b = elements.remove(element)
        // Dirty is only raised when something was actually removed, so removing a null or absent
        // element keeps the current drawing list.
        dirty = dirty || b

        if (animationEnabled) {
            if (b && element != null && element is ShapeElement && element.isAnimated) {
                animatedShapeCount--
            }
        }

        return b
    }

    /**
     * Index 0 is the end opposite getTopElement, which takes the last drawing element.
     */
    fun moveToBottom(element: Element) {
        if (elements.contains(element)) {
            elements.remove(element)
            elements.add(0, element)
            dirty = true
        }
    }

    /**
     * Only elements that currently pass the drawing filter are moved; re-appending makes the
     * element the result of getTopElement.
     */
    fun moveToTop(element: Element) {
        if (getDrawingElements().contains(element)) {
            elements.remove(element)
            elements.add(element)
            dirty = true
        }
    }

    fun markDirty(element: Element) {
        redrawFlags[element] = true
    }

    fun markClean(element: Element) {
        redrawFlags[element] = false
    }

    /**
     * True for a true flag and for a missing entry; only an explicit false from markClean or
     * getPicture counts as clean.
     */
    fun isDirty(element: Element): Boolean = redrawFlags[element] != false

    fun setAnimationEnabledFlag(enabled: Boolean) {
        this.animationEnabled = enabled
    }

    /**
     * Players are released before the maps are emptied. The filter settings and animationEnabled
     * keep their values.
     */
    fun clear() {
        elements.clear()
        dirty = true

        animators.values.forEach {
            it?.release()
        }

        caches.forEach {
            it.clear()
        }

        animatedShapeCount = 0
    }

    fun getElements(): List<Element> = elements

    /**
     * Example: with the default filter (level 2, ids optional) a shape with usageType 2 sits at
     * level 1 and is hidden; after setChargingFilter(true) it is shown, but any element with a
     * null id is dropped.
     */
    fun getDrawingElements(): List<Element> {
        if (dirty) {
            dirty = false
            drawingElements.clear()
            drawingElements.addAll(elements.filter {
                it.drawingLevel >= minDrawingLevel && (it.id != null || includeWithoutId)
            })
        }
        return drawingElements
    }

    /**
     * Charging lowers the minimum level to 1 and excludes id-less elements; false restores level 2
     * and includes them again.
     */
    fun setChargingFilter(charging: Boolean) {
        minDrawingLevel = if (charging) 1 else 2
        includeWithoutId = !charging
        dirty = true
    }

    /**
     * Text elements get 2 when their font is found for the context, else 0; bubbles are then
     * forced to 2. The shape branch runs last, so for a ShapeElement it decides the result:
     * usageType 0 or 1 gives 2, 2 gives 1, and any other value or a missing shape gives 0. Other
     * elements keep their current level.
     */
    private fun updateDrawingLevel(element: Element, context: String?) {
        val textElement = element as? TextElement
        if (textElement != null) {
            val font = PrivilegesManager.findFont(textElement.fontName, context)
            element.drawingLevel = if (font != null) 2 else 0
        }

        if (element.isBubble) {
            element.drawingLevel = 2
        }

        val shapeElement = element as? ShapeElement
        if (shapeElement != null) {
            val shape = PrivilegesManager.findShape(shapeElement.shapeName)
            val usageType = shape?.usageType
            when {
                usageType == 0 || usageType == 1 -> {
                    element.drawingLevel = 2
                }
                usageType == 2 -> {
                    element.drawingLevel = 1
                }
                else -> {
                    element.drawingLevel = 0
                }
            }
        }
    }

    open fun getTextPaint(element: Element?): Paint? {
        return textPaints[element]
    }

    private fun storeTextPaint(element: Element, context: String?) {
        this.textPaints[element] = createTextPaint(element, context)
    }

    /**
     * Pushes containerLayoutWidth into the element, so set that field before adding elements. When
     * a found font has a typeface, the element's font name and id are replaced with the font's
     * values and the typeface is cached under the new name for getTypeface. The returned paint
     * itself gets no typeface here.
     */
    open fun createTextPaint(element: Element, context: String?): Paint {
        val textPaint = Paint()
        element.setContainerLayoutWidth(this.containerLayoutWidth)

        if (element.isLabelOrBubble) {
            val textElement = element as TextElement
            val font = PrivilegesManager.findFont(textElement.fontName, context)
            if (font != null) {
                PasteurLog.info(TAG, "initiateTextPaint.getTypeface")
                if (font.typeface != null) {
                    textElement.fontName = font.fontFamilyName!!
                    textElement.fontId = font.id!!
                    typefaces.put(textElement.fontName!!, font.typeface!!)
                } else {
                    PasteurLog.info(TAG, "tf == null!!")
                }
            }
        }

        textPaint.textAlign = Paint.Align.LEFT
        textPaint.isAntiAlias = true
        return textPaint
    }

    fun getRasterBitmap(element: Element?): Bitmap? {
        return rasterBitmaps[element]
    }

    fun getAnimator(element: Element?): AnimatedBitmapPlayer? {
        return animators[element]
    }

    fun getTypeface(fontName: String?): Typeface? {
        return typefaces[fontName]
    }

    fun getBounds(element: Element?): RectF? {
        return bounds[element]
    }

    fun setBounds(element: Element?, rect: RectF?) {
        if (element != null && rect != null) {
            redrawFlags[element] = true
            bounds[element] = rect
        }
    }


    /**
     * A null or true flag triggers a rebuild and then marks the element clean, so later calls
     * reuse the picture until setBounds, markDirty or refreshFonts resets the flag. The result is
     * null when the rebuild stored no picture.
     */
    fun getPicture(element: Element?): Picture? {
        if (element != null) {
            if (redrawFlags[element] == false) {
                return pictures[element]
            }

            this.rebuildShape(element)
            this.redrawFlags[element] = false
            return pictures[element]
        }

        return null
    }

    /**
     * Re-evaluates only shapes at level 1, so a shape whose usageType has changed can move to
     * level 2 or 0; the null context is unused by the shape branch.
     */
    fun refreshTrialElements() {
        PasteurLog.info(TAG, "refreshTrialElements")
        val elements = elements.filter { it.drawingLevel == 1 && it is ShapeElement }
        elements.forEach {
            updateDrawingLevel(it, null)
        }
        dirty = true
    }

    /**
     * Removing the redraw flag makes isDirty report true and getPicture rebuild for every element
     * that uses the font.
     */
    fun refreshFonts(fontName: String?, context: String?) {
        if (fontName != null) {
            val affectedElements = elements.asSequence()
                    .mapNotNull { it as? TextElement }.filter { it.fontName == fontName }
            for (element in affectedElements) {
                CommonUtils.logWithTag("refreshFonts ", fontName, TAG)
                storeTextPaint(element, context)
                if (element.isBubble) {
                    rebuildShape(element)
                }
                redrawFlags.remove(element)
            }
        }
    }

    /**
     * Clearing the id means that under the charging filter the element is no longer drawn. The
     * font's default text replaces the text only if the user has not edited it, and an empty
     * default falls back to LabelElement's. Any exception is printed and swallowed, and changes
     * made before it remain.
     */
    fun setFont(element: TextElement, fontName: String, context: String?) {
        try {
            element.clearId()
            element.fontName = fontName

            val font = PrivilegesManager.findFont(element.fontName, context)
            if (font != null) {
                if (!element.textChanged) {
                    val defaultText = font.defaultText
                    element.updateDefaultText(if (TextUtils.isEmpty(defaultText)) LabelElement.getDefaultText()!! else defaultText!!)
                }
                storeTextPaint(element, context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bubbles use an SVG file from the bubbles folder. Shapes are checked in this order: animated
     * image, then bitmap file, then SVG. A missing shape leaves every cache untouched.
     */
    private fun rebuildShape(element: Element) {
        if (element.isBubble) {
            val bubbleElement = element as BubbleElement
            val svg = loadBubbleSvg(bubbleElement)
            if (svg != null) {
                pictures[element] = svg.toPicture(0f)
            }
        } else {
            val shapeElement = element as ShapeElement
            val shape = PrivilegesManager.findShape(shapeElement.shapeName)
            if (shape != null) {
                shapeElement.isColorful = shape.isColorful
                val path = shape.path!!
                val file = File(path)
                if (FileValidator.isAnimatedImage(file)) {
                    animators[element]?.release()
                    val bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.absolutePath)
                    val player = AnimatedBitmapPlayer(context, bitmap, Uri.fromFile(file))
                    player.setPlayCount(30)
                    player.start()
                    player.stop()
                    animators[element] = player

                    shapeElement.isAnimated = true

                    // The count does not include this element yet, because addElement raises it
                    // after this call. The toast is only a warning, and the player is kept.
                    if (animatedShapeCount >= MAX_ANIMATED_SHAPES) {
                        ToastUtils.show(R.string.animated_template_excess_limit)
                    }
                } else if (FileDeleter.isBitmapFile(path)) {
                    shapeElement.isRasterImage = true
                    // Two shapes with the same path share the first decoded bitmap instead of
                    // decoding the file again.
                    val bitmapByPath = bitmapCache[path]
                    if (bitmapByPath != null) {
                        CommonUtils.logWithTag("initiateShapeCache: already have path ", path, TAG)
                        rasterBitmaps[element] = bitmapByPath
                    } else {
                        CommonUtils.logWithTag("initiateShapeCache: brand new ", path, TAG)
                        val bitmap = decodePngBitmap(path)
                        if (bitmap != null) {
                            rasterBitmaps[element] = bitmap
                            bitmapCache[path] = bitmap
                        }
                    }
                } else {
                    shapeElement.isRasterImage = false
                    val svg = loadShapeSvg(shape)
                    if (svg != null) {
                        applyShapeStyle(shapeElement, svg)
                        val boundRect = bounds[element]
                        var scale = 0f
                        // Example: document height 100, a line_width of 2 and a bound height of 50
                        // give a scale of 4. Without bounds or the fixed-width flag the scale
                        // stays 0, the value that bubbles also use.
                        if (boundRect != null && shapeElement.isFixedWidth) {
                            val width = DimenUtils.getDimension(context, R.dimen.line_width)
                            scale = svg.getDocumentHeight() * width / boundRect.height()
                        }
                        val picture = svg.toPicture(scale)
                        pictures[element] = picture
                    }
                }
            }
        }
    }

    /**
     * Reads filesDir/bubbles/<shapeName>; IO or parse errors are printed and null is returned, so
     * rebuildShape keeps any earlier picture.
     */
    private fun loadBubbleSvg(element: BubbleElement?): Svg? {
        if (element == null) return null
        val file = File(context.filesDir, "bubbles/" + element.shapeName)

        var svg: Svg? = null
        try {
            val stream = FileInputStream(file)
            svg = Svg.fromInputStream(stream)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: SvgParseException) {
            e.printStackTrace()
        }

        return svg
    }

    /**
     * Built-in shapes are read from the app assets and others from their file path; failures print
     * and yield null.
     */
    private fun loadShapeSvg(shape: Shape?): Svg? {
        var svg: Svg? = null
        try {
            if (shape != null) {
                if (shape.builtin) {
                    svg = Svg.fromAsset(context.assets, shape.path)
                } else {
                    svg = Svg.fromInputStream(FileInputStream(shape.path!!))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: SvgParseException) {
            e.printStackTrace()
        }

        return svg
    }

    /**
     * Only OutOfMemoryError is caught; it is logged and null is returned, so rebuildShape caches
     * nothing for that path.
     */
    private fun decodePngBitmap(path: String): Bitmap? {
        try {
            return NBSBitmapFactoryInstrumentation.decodeFile(path)
        } catch (e: OutOfMemoryError) {
            PasteurLog.errorWithTrace(TAG, "initiatePngBitmap", e)
        }
        return null
    }

    /**
     * Stops playback but keeps the players; clear is what releases them.
     */
    fun stopAnimators() {
        animators.values.forEach { it?.stopPlayback() }
    }

    /**
     * Bubbles and colorful shapes keep their own SVG styling. Shadow values are scaled from
     * container pixels to SVG units: a document width of 200 and a container width of 1000 give
     * 0.2, so a radius of 10 becomes 2. Only solid fills are applied, and names in
     * TemplateLayout.SHAPE_NAMES also get a stroke of the same color.
     */
    private fun applyShapeStyle(element: ShapeElement, svg: Svg) {
        if (element.isBubble) {
            return
        }
        if (element.isColorful) {
            return
        }
        if ("none" != element.shadowStyle) {
            val scale = svg.getDocumentWidth() * 1f / element.getContainerLayoutWidth()
            svg.setShadow(element.shadowRadius * scale,
                    element.shadowOffsetX * scale,
                    element.shadowOffsetY * scale,
                    element.solidShadowColor
            )
        } else {
            svg.setShadow(0f, 0f, 0f, 0)
        }

        val fillBrush = element.fillBrush
        if (fillBrush is SolidColorBrush) {
            val color = fillBrush.color
            svg.setFill(Svg.ColorFill(color))
            svg.setFillOpacity(element.opacity)
            if (TemplateLayout.SHAPE_NAMES.contains(element.shapeName)) {
                svg.setStroke(Svg.ColorFill(color))
                svg.setStrokeOpacity(element.opacity)
            }
        }
    }

    /**
     * Maps emptied by clear; the element lists are reset separately through elements.clear and the
     * dirty flag.
     */
    private val caches = listOf(
            bounds,
            textPaints,
            pictures,
            scales,
            rasterBitmaps,
            animators,
            bitmapCache,
            typefaces,
            bounds,
            redrawFlags
    )

    companion object {
        const val TAG = "ElementContainer"
        // Used by rebuildShape only to trigger a toast; it does not limit how many shapes are
        // added.
        const val MAX_ANIMATED_SHAPES = 5
    }
}
