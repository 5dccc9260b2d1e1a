/*
 * A small pin that fades in over a filter's view so the user can toggle that filter's favorite
 * flag, then fades out. bindFilter shows the pin, records when it was shown and which filter it is
 * bound to, centers it over the anchor and wires the click. dismiss, called through the
 * Dismissible behavior, hides the pin only after it has been visible for a second. dismissPin
 * clears bindingId, which also stops alignToAnchor from moving a hidden pin; hiding guards against
 * starting a second fade-out.
 */
package com.by.butter.camera.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.analytics.event.EditTracker
import app.common.PasteurLog
import app.lottie.AnimationUtils
import app.privilege.PrivilegesManager
import app.view.getFrameTo
import com.by.butter.camera.behavior.VisibilitySensableBehavior
import com.by.butter.camera.entity.privilege.Filter

/**
 * 滤镜收藏小钉
 */
class FilterFavoritePin : ImageView, VisibilitySensableBehavior.Dismissible {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var bindingId: String? = null
    private var favorite: Boolean = false
    private var shownAt: Long = 0L
    private var hiding = false

    override fun dismiss() {
        // Dismiss requests within 1000 ms of bindFilter are ignored, so the pin is not hidden
        // right after it appears.
        if (System.currentTimeMillis() - shownAt >= 1000) {
            // Nothing happens if the pin is already fading out or is gone.
            if (!hiding && visibility != GONE) {
                PasteurLog.info(TAG, "dismiss")
                dismissPin(this)
            }
        }
    }

    private fun dismissPin(pin: FilterFavoritePin) {
        pin.bindingId = null
        pin.hiding = true
        // The running fade is cancelled so that only this fade-out drives alpha; visibility turns
        // GONE only when the fade-out ends.
        animate().cancel()
        animate().alpha(0f).setDuration(100).setListener(object : AnimationUtils.AnimationEndListener() {
            override fun onAnimationEnd(animator: Animator?) {
                pin.hiding = false
                pin.visibility = GONE
            }
        }).start()
    }

    fun alignToAnchor(attachTo: View) {
        if (visibility == VISIBLE && bindingId != null) {
            // The old offset is cleared before the anchor's frame is measured against this view.
            translationX = 0f

            val frame = attachTo.getFrameTo(this)
            if (frame != null) {
                // This centers the pin over the anchor. With anchor left 200, anchor width 60 and
                // pin width 40, the offset is 200 - 20 + 30 = 210.
                val align = {
                    translationX = frame.left.toFloat() - width / 2 + attachTo.width / 2
                }
                // Before the first layout the width is 0, so the alignment is posted to run after
                // layout.
                if (width == 0) {
                    post(align)
                } else {
                    align()
                }
            }
        }
    }

    fun bindFilter(attachTo: View, filter: Filter) {
        PasteurLog.info(TAG, "bindFilter")
        shownAt = System.currentTimeMillis()
        visibility = VISIBLE
        bindingId = filter.id

        // The pin starts transparent so that it fades in.
        alpha = 0f

        alignToAnchor(attachTo)

        animate().cancel()
        animate().alpha(1f).setDuration(100).setListener(object : AnimationUtils.AnimationEndListener() {
            override fun onAnimationEnd(animator: Animator?) {
                alpha = 1f
            }
        }).start()

        favorite = filter.favorite
        // Level 1 shows the favorite state and level 0 the plain state.
        setImageLevel(if (favorite) 1 else 0)

        setOnClickListener {
            // The toggle uses the favorite value captured at bind time; the tracking event fires
            // only when a favorite is added.
            PrivilegesManager.setFilterFavorite(bindingId, !favorite)
            if (!favorite) {
                EditTracker.instance.trackFilterFavorite(filter.id, filter.name, PrivilegesManager.getFilters().size)
            }
            dismissPin(this)
        }
    }

    companion object {
        const val TAG = "FilterFavoritePin"
    }
}
