/*
 * Shows a watermark preview image, and a click opens the link handled by WatermarkClickListener.
 * updateWatermark renders a bitmap for the current user's name, or an empty name when there is no
 * user, then sizes the image to a fixed width with a height that keeps the bitmap's aspect ratio.
 * setVisible hides the view at once and fades it in when shown.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.by.butter.camera.R
import app.view.DimenUtils
import app.view.setDimensions
import app.model.AccountManager
import com.by.butter.camera.util.watermark.WatermarkBitmaps

class EditWatermarkView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    private val watermarkImage: ImageView

    init {
        inflater.inflate(R.layout.edit_watermark_view, this, true)
        watermarkImage = findViewById(R.id.edit_watermark_img)
        setOnClickListener(WatermarkClickListener(context))
    }

    fun updateWatermark() {
        val userName = AccountManager.CurrentRegion.getCurrentUser()?.name ?: ""
        val watermarkRawBitmap = WatermarkBitmaps.create(context, userName)
        // For a 300x100 bitmap the ratio is 3, so a width of 150 gives a height of 50.
        val ratio = watermarkRawBitmap.width / watermarkRawBitmap.height.toFloat()
        val width = DimenUtils.getDimensionPixelSize(context, R.dimen.watermark_placeholder_width)
        watermarkImage.setImageBitmap(watermarkRawBitmap)
        watermarkImage.setDimensions(width, (width / ratio).toInt())
    }

    fun setVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            alpha = 0f
            animate().alpha(1f).start()
        }
    }

}
