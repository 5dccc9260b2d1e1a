/*
 * A horizontal row of user icon images that is rebuilt on every setIcons call. Each icon becomes a
 * ButterDraweeView that fills the container's height and is scaled with TopCropTransform. When
 * clickable is true, each view also gets an IconClickListener that opens the icon's uri.
 */
package com.by.butter.camera.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout
import com.by.butter.camera.entity.user.UserIcon
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.facebook.drawee.drawable.ScalingUtils

/**
 * 包含一个活多个头像的容器
 */
class IconContainer : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun setIcons(icons: List<UserIcon>?, clickable: Boolean) {
        // Old views are removed first, so repeated calls replace the icons instead of adding to
        // them.
        removeAllViews()
        // A null list hides the container; an empty list leaves it visible but with no icons.
        if (icons == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        for (icon in icons) {
            val view = ButterDraweeView(context)
            view.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            view.hierarchy.setActualImageScaleType(TopCropTransform())
            view.setImageUri(icon.url, true, true)
            addView(view)
            if (clickable) {
                view.setOnClickListener(IconClickListener(icon, this, clickable))
            }
        }
    }

    /**
     * Scales the icon to the container height and centers it vertically.
     */
    class TopCropTransform : ScalingUtils.ScaleType {

        override fun getTransform(outTransform: Matrix,
                       parentRect: Rect,
                       childWidth: Int,
                       childHeight: Int,
                       focusX: Float,
                       focusY: Float): Matrix {
            if (parentRect != null && outTransform != null) {
                // Scaling uses height only: a 40 px tall icon in a 120 px tall parent is scaled
                // 3x, whatever its width.
                val scale = parentRect.height() / childHeight.toFloat()
                // Because the scaled height equals the parent height, this reduces to
                // parentRect.top. No horizontal shift is applied, so the image starts at x = 0.
                val offsetY = parentRect.top + (parentRect.height() - childHeight * scale) / 2
                outTransform.setScale(scale, scale)
                outTransform.postTranslate(0f, Math.round(offsetY).toFloat())
            }

            return outTransform
        }
    }
}
