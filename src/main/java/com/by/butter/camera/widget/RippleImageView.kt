package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView

/**
 * An image button that shows the platform's borderless ripple when touched.
 */
class RippleImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        val value = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            setBackgroundResource(value.resourceId)
        }
        isClickable = true
    }

    /** Tints the image in color. */
    fun setTintColor(color: Int) {
        setColorFilter(color)
    }
}
