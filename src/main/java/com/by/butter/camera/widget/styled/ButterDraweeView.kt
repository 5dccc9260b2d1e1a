package com.by.butter.camera.widget.styled

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * The app's Fresco drawee: loads a picture by its uri string, optionally animated, downsampled
 * to the view (or to a given size) and rotated by its EXIF data; hands load failures to
 * [errorCallback]; starts and stops an animated picture on [activate] / [deactivate].
 */
open class ButterDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle) {

    /** Called with the view, the uri that failed and the failure. */
    var errorCallback: ((ButterDraweeView, String, Throwable?) -> Unit)? = null

    @JvmOverloads
    fun setImageUri(
        uri: String?,
        animated: Boolean = false,
        resize: Boolean = false,
        maxSize: Int? = null,
        autoRotate: Boolean = false
    ) {
        val request = uri?.let {
            val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(it))
            val size = maxSize?.takeIf { s -> s > 0 } ?: if (resize) maxOf(width, height) else 0
            if (size > 0) {
                builder.resizeOptions = ResizeOptions(size, size)
            }
            if (autoRotate) {
                builder.rotationOptions = RotationOptions.autoRotate()
            }
            builder.build()
        }
        controller = Fresco.newDraweeControllerBuilder()
            .setOldController(controller)
            .setImageRequest(request)
            .setAutoPlayAnimations(animated)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFailure(id: String?, throwable: Throwable?) {
                    errorCallback?.invoke(this@ButterDraweeView, uri ?: "", throwable)
                }
            })
            .build()
    }

    fun activate() {
        (controller?.animatable as? Animatable)?.start()
    }

    fun deactivate() {
        (controller?.animatable as? Animatable)?.stop()
    }
}
