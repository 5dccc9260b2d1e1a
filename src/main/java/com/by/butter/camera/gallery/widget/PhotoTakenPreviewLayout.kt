package com.by.butter.camera.gallery.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The thumbnail of the picture just taken: it grows out of the album button's frame and stays
 * until tapped (which hands the picture on) or dismissed.
 */
class PhotoTakenPreviewLayout(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    private val imageView = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var darkMode = false
        set(value) {
            field = value
            setBackgroundColor(if (value) Color.BLACK else Color.WHITE)
        }

    /** Shows the bitmap at the origin's frame, then grows it to a third of the root's width. */
    fun showPreview(bitmap: Bitmap, origin: Rect, rootWidth: Int) {
        imageView.setImageBitmap(bitmap)
        val target = rootWidth / 3
        val side = maxOf(origin.width(), 1)
        layoutParams = layoutParams?.also {
            it.width = side
            it.height = side
        }
        translationX = origin.left.toFloat()
        translationY = origin.top.toFloat()
        pivotX = 0f
        pivotY = side.toFloat()
        scaleX = 1f
        scaleY = 1f
        visibility = View.VISIBLE
        val scale = target.toFloat() / side
        animate().scaleX(scale).scaleY(scale).start()
    }

    fun dismiss() {
        animate().cancel()
        visibility = View.GONE
        imageView.setImageBitmap(null)
    }
}
