/*
 * Keeps the flash state, frame ratio and dark mode of the camera's top bar and redraws all four
 * button icons from them whenever one changes. Taps are forwarded to a callback, rotation is
 * handed to OrientationAware, and setRatio also turns the ratio icon itself. Icon updates wait
 * until the views are bound in onFinishInflate.
 */
package com.by.butter.camera.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ui.common.widget.orientation.OrientationAware
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.Ratio

/**
 * The camera's top bar: close, flash, frame ratio and front/back switch. The buttons turn with
 * the device; their icons follow the bar's dark mode.
 */
class CameraTopControlsLayout(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), OrientationAware {

    /**
     * Set by the binding in onFinishInflate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closeButton: ImageView
    lateinit var flashModeView: ImageView
    lateinit var ratioView: ImageView
    lateinit var facingView: ImageView

    var callback: Callback? = null

    private var ratio: Ratio = Ratio.RATIO_1X1

    var isFlashOn = false
        set(value) {
            field = value
            updateIcons()
        }

    override var darkMode: Boolean = false
        set(value) {
            field = value
            updateIcons()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this, this)
        updateIcons()
    }

    override fun setButtonsEnabled(enabled: Boolean) {
        closeButton.isEnabled = enabled
        flashModeView.isEnabled = enabled
        ratioView.isEnabled = enabled
        facingView.isEnabled = enabled
    }

    override fun getOrientationAwareViews(): Array<View> = arrayOf(closeButton, flashModeView, ratioView, facingView)

    /** Turns the buttons from the previous UI rotation to the new one. */
    fun setRotation(previous: Int, rotation: Int) {
        onRotationChanged(previous, rotation)
    }

    /** A null ratio keeps the current one; the ratio icon takes the rotation either way. */
    fun setRatio(ratio: Ratio?, rotation: Int) {
        if (ratio != null) {
            this.ratio = ratio
        }
        updateIcons()
        // Taken as degrees, since View.rotation is in degrees; it is set even when ratio is null.
        ratioView.rotation = rotation.toFloat()
    }

    /** Puts the bar back in place after it was moved out of the preview's way. */
    fun collapse() {
        // Animates only translationY back to 0, leaving scale and alpha as they are.
        animate().translationY(0f).start()
    }

    private fun updateIcons() {
        // The darkMode and isFlashOn setters can run before onFinishInflate; their state is kept
        // and drawn by the updateIcons call there.
        if (!::ratioView.isInitialized) {
            return
        }
        flashModeView.setImageResource(
            when {
                // Flash on wins over the mode: dark mode with flash on still shows
                // camera_flash_on.
                isFlashOn -> R.drawable.camera_flash_on
                darkMode -> R.drawable.camera_flash_off_white
                else -> R.drawable.camera_flash_off_black
            }
        )
        ratioView.setImageResource(
            when (ratio) {
                // RATIO_1X1 and any ratio without its own branch fall through to the 1x1 icon.
                Ratio.RATIO_3X4 -> if (darkMode) R.drawable.camera_ratio_3x4_white else R.drawable.camera_ratio_3x4_black
                Ratio.RATIO_9X16 -> if (darkMode) R.drawable.camera_ratio_9x16_white else R.drawable.camera_ratio_9x16_black
                else -> if (darkMode) R.drawable.camera_ratio_1x1_white else R.drawable.camera_ratio_1x1_black
            }
        )
        closeButton.setImageResource(if (darkMode) R.drawable.camera_close_white else R.drawable.camera_close_black)
        facingView.setImageResource(if (darkMode) R.drawable.camera_facing_white else R.drawable.camera_facing_black)
    }

    /**
     * Each click handler does nothing when no callback is set.
     */
    fun onClickClose() {
        callback?.onClickClose()
    }

    fun onClickFlashMode() {
        callback?.onFlashClick()
    }

    fun onClickRatio() {
        callback?.onRatioClick()
    }

    fun onClickFacing() {
        callback?.onSwitchCamera()
    }

    interface Callback {
        fun onClickClose()
        fun onFlashClick()
        fun onRatioClick()
        fun onSwitchCamera()
    }
}
