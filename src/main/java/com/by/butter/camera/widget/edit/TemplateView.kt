/*
 * Shows one edit-panel item: a background that switches between selected and unselected drawables,
 * and a Fresco thumbnail filled either from an in-memory bitmap or from a URL. Child views are
 * bound in onFinishInflate, so the setters work only after that has run.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.view.DimenUtils
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

class TemplateView(ctx: Context, attrs: AttributeSet?) : FrameLayout(ctx, attrs) {

    companion object {
        /**
         * Shared by every instance and read from the dimension once, by the first view
         * constructed.
         */
        private var thumbnailSize: Int = 0
    }

    @BindView(R.id.edit_item_background)
    lateinit var background: ImageView

    @BindView(R.id.thumbnail)
    lateinit var thumbnail: SimpleDraweeView

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this, this)
    }

    init {
        if (thumbnailSize == 0) {
            thumbnailSize = DimenUtils.getDimensionPixelSize(context, R.dimen.edit_panel_thumbnail_size)
        }
    }

    fun setBitmap(bitmap: Bitmap?) {
        // Cancel drawable requests
        thumbnail.controller = null
        if (bitmap == null) {
            // A null bitmap puts the hierarchy in its failure state.
            thumbnail.hierarchy.setFailure(null as Throwable?)
        } else {
            // Progress 1f with immediate true shows the drawable at once, without a fade.
            thumbnail.hierarchy.setImage(BitmapDrawable(resources, bitmap), 1f, true)
        }
    }

    fun setChosen(chosen: Boolean) {
        background.setBackgroundResource(if (chosen) R.drawable.edit_item_background_selected else R.drawable.edit_item_background_unselected)
    }

    fun setImageUrl(url: String?) {
        // A null URL leaves whatever the thumbnail shows now.
        if (url != null) {
            // Decodes to a square of thumbnailSize pixels rather than the full source size.
            val request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(
                    ResizeOptions(
                        thumbnailSize,
                        thumbnailSize
                    )
                )
                .build()
            // Passing the current controller lets Fresco reuse it instead of allocating a new one.
            val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(thumbnail.controller)
                .setImageRequest(request)
                .build() as PipelineDraweeController
            thumbnail.controller = controller
        }
    }
}
