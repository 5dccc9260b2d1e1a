/*
 * Draws a round brush swatch, either as an image loaded through a Fresco DraweeHolder and clipped
 * to a circle, or as a filled circle in the brush colour. Either kind may be ringed by a stroke,
 * and a second outline is added when the swatch is checked. Setting brushGroup fills in
 * drawingImageUrl and foregroundColor. Setting drawingImageUrl swaps the holder's controller, and
 * onDraw uses the image whenever a URL is set. The holder has to follow the view's attach, detach
 * and temporary-detach callbacks so it can load and release its image, and verifyDrawable together
 * with the callback set in init lets the image's own invalidations redraw this view.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.BrushGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.DraweeHolder
import kotlin.math.min

class BrushView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var foregroundColor: Int? = null

    /**
     * Computed once, on first use, as half the shorter side (integer division) minus the outline
     * width, which leaves room for the checked outline drawn outside it. For example, a 100x81
     * view with a 4px outline gives 40 - 4 = 36.
     */
    private val radius: Float by lazy { (min(width, height) / 2 - outlineWidth).toFloat() }

    /**
     * The provider object acts as the lazy initializer, so the dimension is read only once.
     */
    private val strokeWidth: Float by lazy(StrokeWidthProvider(context))

    private val outlineWidth: Float by lazy(OutlineWidthProvider(context))

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val draweeHolder: DraweeHolder<GenericDraweeHierarchy> =
            DraweeHolder.create(GenericDraweeHierarchyBuilder(resources)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setRoundingParams(RoundingParams.asCircle())
                    .build(), context)

    /**
     * When true, drawStroke is called after the image or the fill.
     */
    var decorateWithStoke = true

    /**
     * A null value keeps the previous URL and colour and does not invalidate.
     */
    var brushGroup: BrushGroup? = null
        set(value) {
            field = value
            value?.let {
                drawingImageUrl = it.iconUrl
                foregroundColor = it.tryToGetForegroundColor()
                invalidate()
            }
        }

    /**
     * A null URL keeps the old controller, but onDraw then falls back to the solid circle; passing
     * the old controller lets Fresco reuse it.
     */
    var drawingImageUrl: String? = null
        set(value) {
            field = value
            value?.let { url ->
                draweeHolder.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(url))
                        .setOldController(draweeHolder.controller)
                        .build())
            }
        }

    /**
     * Redraws only when the value actually changes.
     */
    var checked = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    init {
        // lets the holder's drawable invalidate this view
        draweeHolder.topLevelDrawable?.callback = this
    }

    /**
     * Expects the canvas to be already translated to the view centre. The stroke is centred at
     * radius - strokeWidth/2 so its outer edge lands on radius: with radius 36 and a 2px stroke it
     * spans 34 to 36.
     */
    private fun drawStroke(canvas: Canvas) {
        paint.color = ContextCompat.getColor(context, R.color.color_view_checked_stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth

        canvas.drawCircle(0f, 0f, radius - strokeWidth / 2, paint)

        // The outline is centred at radius + outlineWidth/2, so it fills the band between radius
        // and radius + outlineWidth that the radius calculation left free.
        if (checked) {
            paint.color = ContextCompat.getColor(context, R.color.color_view_checked_outline)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = outlineWidth
            canvas.drawCircle(0f, 0f, radius + outlineWidth / 2f, paint)
        }
    }

    /**
     * The image bounds are set in view coordinates before the translate, which is only needed for
     * the stroke, and save/restore undoes the translate for later drawing.
     */
    private fun drawDrawable(canvas: Canvas) {
        canvas.save()
        val drawable = draweeHolder.topLevelDrawable
        drawable?.let {
            // A square 2*radius wide, centred in the view; for width 100 and radius 36 the
            // horizontal bounds are 14 to 86.
            drawable.bounds = Rect((width / 2.0 - radius).toInt(), (height / 2.0 - radius).toInt(),
                    (width / 2.0 + radius).toInt(), (height / 2.0 + radius).toInt())
            drawable.draw(canvas)
        }
        canvas.translate(width / 2f, height / 2f)
        if (decorateWithStoke) {
            drawStroke(canvas)
        }
        canvas.restore()
    }

    /**
     * Translates first so the fill circle can be drawn at the origin, the same centre drawStroke
     * assumes.
     */
    private fun drawSolidCircle(canvas: Canvas, color: Int) {
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        paint.color = color
        paint.style = Paint.Style.FILL
        canvas.drawCircle(0f, 0f, radius, paint)
        if (decorateWithStoke) {
            drawStroke(canvas)
        }
        canvas.restore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        draweeHolder.onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        draweeHolder.onDetach()
    }

    override fun onDraw(canvas: Canvas) {
        if (drawingImageUrl != null) {
            drawDrawable(canvas)
        } else {
            // With neither an image nor a brush colour, the swatch is drawn white.
            drawSolidCircle(canvas, foregroundColor ?: Color.WHITE)
        }
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        draweeHolder.onAttach()
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        draweeHolder.onDetach()
    }

    /**
     * Accepting the holder's drawable lets its invalidateDrawable calls reach this view.
     */
    override fun verifyDrawable(who: Drawable?): Boolean {
        if (who == draweeHolder.topLevelDrawable) {
            return true
        }
        return super.verifyDrawable(who)
    }
}
