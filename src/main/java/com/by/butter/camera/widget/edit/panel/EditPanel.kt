/*
 * Base for edit panels whose confirm and dismiss buttons, bound by ButterKnife after inflation,
 * notify a DismissListener and then slide the panel down by its own height. Once the slide ends
 * the panel is hidden and onDismissed fires, so in the button paths onConfirmed or onCancel is
 * called before onDismissed. As a Changeable, a call to isChanged dismisses the panel as though
 * cancelled and returns true.
 */
package com.by.butter.camera.widget.edit.panel

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.lottie.AnimationUtils
import app.edit.ding.Changeable
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R

/**
 * Base layout for EditPanel
 */
abstract class EditPanel(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), Changeable {

    @BindView(R.id.button_dismiss)
    lateinit var cancelButton: View

    var onDismissListener: DismissListener? = null

    @OnClick(R.id.button_confirm)
    fun onClickConfirm() {
        onDismissListener?.onConfirmed()
        animateOut()
    }

    @OnClick(R.id.button_dismiss)
    open fun onClickDismiss() {
        onDismissListener?.onCancel()
        animateOut()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding has to follow super so that the inflated children, both buttons included, exist;
        // cancelButton stays unset until this runs.
        ButterKnife.bind(this, this)
    }

    private fun animateOut() {
        // Translating by the panel's own height moves it just out of its laid-out area.
        animate().translationY(height.toFloat()).setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimationUtils.AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                        onDismissListener?.onDismissed()
                    }
                })
                .setDuration(resources.getInteger(R.integer.default_anim_duration_fast).toLong()).start()
    }

    fun setCancelButtonVisible(visible: Boolean) {
        cancelButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun isChanged(): Boolean {
        onClickDismiss()
        return true
    }

    interface DismissListener {
        fun onDismissed()
        fun onConfirmed()
        fun onCancel()
    }
}
