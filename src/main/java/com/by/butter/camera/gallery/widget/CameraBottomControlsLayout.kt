/*
 * Draws the camera screen's bottom bar, with album, makeup and filter buttons and a short-lived
 * hint text. Views are bound in onFinishInflate, so the setters for darkMode, filterOn and
 * makeupOn touch views and need inflation to be done. Each of those setters stores its value and
 * then redraws icons from the combination of all three. Button clicks go to an optional Callback.
 * The hint is shown by setHint and faded out by hideHint, either at once or after a delay through
 * scheduleHintHide. A lazily created map caches findViewById lookups.
 */
package com.by.butter.camera.gallery.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.lottie.AnimationUtils
import app.core.ui.common.widget.orientation.OrientationAware
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R
import java.util.HashMap

class CameraBottomControlsLayout(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), OrientationAware {

    @BindView(R.id.camera_filter_button)
    lateinit var filterButton: ImageView

    @BindView(R.id.camera_makeup_button)
    lateinit var makeupButton: ImageView

    @BindView(R.id.camera_album_button)
    lateinit var albumButton: ImageView

    @BindView(R.id.hint_text_view)
    lateinit var hintView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds the lateinit fields from this layout's own children; reading them earlier throws.
        ButterKnife.bind(this, this)
    }

    /**
     * Enables or disables all three buttons together.
     */
    override fun setButtonsEnabled(enabled: Boolean) {
        albumButton.isEnabled = enabled
        makeupButton.isEnabled = enabled
        filterButton.isEnabled = enabled
    }

    /**
     * Switching the mode at once swaps the album icon and hint color, then redraws the filter and
     * makeup icons.
     */
    override var darkMode: Boolean = false
        set(value) {
            field = value
            albumButton.setImageResource(if (darkMode) R.drawable.camera_album_white else R.drawable.camera_album_black)
            hintView.setTextColor(if (darkMode) Color.WHITE else ContextCompat.getColor(context, R.color.brightgray))
            updateFilterIcon()
            updateMakeupIcon()
        }

    private fun updateFilterIcon() {
        // The active filter icon is the same in both modes; makeup has light and dark active
        // variants.
        if (filterOn) {
            filterButton.setImageResource(R.drawable.camera_filter_on)
        } else {
            filterButton.setImageResource(if (darkMode) R.drawable.camera_filter_white else R.drawable.camera_filter_black)
        }
    }

    private fun updateMakeupIcon() {
        if (makeupOn) {
            makeupButton.setImageResource(if (darkMode) R.drawable.camera_makeup_on_white else R.drawable.camera_makeup_on_black)
        } else {
            makeupButton.setImageResource(if (darkMode) R.drawable.camera_makeup_white else R.drawable.camera_makeup_black)
        }
    }

    /**
     * Only the three buttons are handed over for orientation handling; the hint text is not.
     */
    override fun getOrientationAwareViews(): Array<View> = arrayOf(albumButton, filterButton, makeupButton)

    @OnClick(R.id.camera_album_button)
    fun onClickClose() {
        callback?.onCloseClick()
    }

    @OnClick(R.id.camera_makeup_button)
    fun onClickMakeup() {
        callback?.onMakeupClick()
    }

    @OnClick(R.id.camera_filter_button)
    fun onClickFilter() {
        callback?.onFilterClick()
    }

    var callback: Callback? = null

    interface Callback {
        fun onCloseClick()
        fun onMakeupClick()
        fun onFilterClick()
    }

    var filterOn = false
        set(value) {
            field = value
            updateFilterIcon()
        }

    var makeupOn = false
        set(value) {
            field = value
            updateMakeupIcon()
        }

    /**
     * A single instance, so removeCallbacks can cancel exactly this pending hide.
     */
    private val hideHintRunnable = Runnable {
        hideHint()
    }

    fun hideHint() {
        // Cancels any delayed hide so it cannot start a second fade later.
        hintView.removeCallbacks(hideHintRunnable)
        hintView.animate().alpha(0f).setListener(object : AnimationUtils.AnimationEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                // View.animate() returns the same animator each time, so the listener is cleared
                // to keep later animations from hiding the hint.
                hintView.animate().setListener(null)
                hintView.visibility = View.GONE
            }
        }).start()
    }

    fun scheduleHintHide() {
        // An already hidden hint has nothing to schedule.
        if (hintView.visibility == View.GONE) {
            return
        }
        hintView.removeCallbacks(hideHintRunnable)
        // Re-posting restarts the timer, so the hint hides 3000 ms after the latest call.
        hintView.postDelayed(hideHintRunnable, HINT_DELAY_MS)
    }

    fun setHint(hint: String?) {
        hintView.text = hint
        // Undoes the GONE visibility and zero alpha left by hideHint.
        hintView.visibility = View.VISIBLE
        hintView.alpha = 1f
    }

    fun showSavingHint() {
        setHint(context.getString(R.string.camera_saving))
        scheduleHintHide()
    }

    /**
     * Null until the first findViewCached call creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A miss and a cached null read the same, so an id that finds no view is looked up again
        // on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        /**
         * Milliseconds the hint stays before scheduleHintHide fades it.
         */
        const val HINT_DELAY_MS = 3000L
    }
}
