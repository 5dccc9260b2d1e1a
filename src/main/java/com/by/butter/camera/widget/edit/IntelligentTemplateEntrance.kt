/*
 * Shows a template entrance: a thumbnail, an icon and a title, with a status that starts at
 * default. The first transition fades the icon and title out, swaps in the "change" icon and
 * title, fades them back in and marks the status as change. Each later transition only turns the
 * icon. reset returns to the default look and applyThumbnail loads a bitmap and picks the icon.
 * All views are bound in onFinishInflate, so these methods may only run after inflation has
 * finished.
 */
package com.by.butter.camera.widget.edit

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.lottie.AnimationUtils

import butterknife.BindDrawable
import butterknife.BindInt
import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife

import com.by.butter.camera.R
import com.facebook.drawee.view.SimpleDraweeView

import kotlin.jvm.JvmField

class IntelligentTemplateEntrance(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Only moves from default to change inside transition, and only goes back through reset.
     */
    var status = STATUS_DEFAULT
        private set

    @BindView(R.id.template_button_thumbnail)
    lateinit var thumbnail: SimpleDraweeView

    @BindView(R.id.template_button_shadow)
    lateinit var shadowView: ShadowView

    @BindView(R.id.template_button_title)
    lateinit var titleView: TextView

    @BindView(R.id.template_button_icon)
    lateinit var iconView: ImageView

    @BindDrawable(R.drawable.edit_template_icon_default)
    lateinit var iconDefault: Drawable

    @BindDrawable(R.drawable.edit_template_icon_vip)
    lateinit var iconVip: Drawable

    @BindDrawable(R.drawable.edit_template_icon_change)
    lateinit var iconChange: Drawable

    @BindString(R.string.edit_intelligent_template_title_default)
    lateinit var titleDefault: String

    @BindString(R.string.edit_intelligent_template_title_change)
    lateinit var titleChange: String

    @BindInt(R.integer.default_anim_duration_fast)
    @JvmField
    var duration: Int = 0

    private val defaultDuration: Long
        get() = duration.toLong()

    companion object {
        const val STATUS_DEFAULT = 0
        const val STATUS_CHANGE = 1
    }

    fun transition() {
        when (status) {
            // Fade out, swap to the "change" icon and title, then fade back in
            STATUS_DEFAULT ->
                fadeContent(false) {
                    iconView.setImageDrawable(iconChange)
                    titleView.text = titleChange
                    fadeContent(true)
                }
            STATUS_CHANGE -> {
                // rotationBy adds to the current rotation, so two calls leave the icon at -360
                // degrees; only reset puts it back to 0.
                iconView.animate().rotationBy(-180f).setDuration(defaultDuration).start()
            }
        }
        // Set at once rather than when the fade ends, so a second call during the fade already
        // takes the rotate branch.
        if (status == STATUS_DEFAULT)
            status = STATUS_CHANGE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds the child views once they exist; any of the lateinit views read before this
        // throws.
        ButterKnife.bind(this, this)
    }

    private fun fadeContent(visible: Boolean, onEnd: (() -> Unit)? = null) {
        // visible=true animates alpha from 0 to 1, false from 1 to 0, and the icon and title
        // follow the same value.
        ValueAnimator.ofFloat(if (visible) 0.0f else 1.0f, if (visible) 1.0f else 0.0f).apply {
            duration = defaultDuration
            addUpdateListener {
                iconView.alpha = it.animatedValue as Float
                titleView.alpha = it.animatedValue as Float
            }
            // onEnd may be null, as in the fade-in from transition, and then nothing extra runs at
            // the end.
            addListener(EndActionListener(onEnd))
            start()
        }
    }

    class EndActionListener(private val onEnd: (() -> Unit)?) : AnimationUtils.AnimationEndListener() {
        override fun onAnimationEnd(animation: Animator?) {
            onEnd?.invoke()
        }
    }

    /** Back to the first look: the default icon and title, unturned, before any transition. */
    fun reset() {
        status = STATUS_DEFAULT
        iconView.rotation = 0f
        iconView.setImageDrawable(iconDefault)
        titleView.text = titleDefault
    }

    fun applyThumbnail(bitmap: Bitmap?, isDefault: Boolean) {
        // A null or recycled bitmap is ignored, so the icon, title and shadow stay as they were.
        if (bitmap != null && !bitmap.isRecycled) {
            // Drops any controller so the bitmap set directly on the hierarchy is shown at full
            // progress straight away.
            thumbnail.controller = null
            thumbnail.hierarchy
                    .setImage(BitmapDrawable(resources, bitmap), 1f, true)
            if (isDefault)
                iconView.setImageDrawable(iconDefault)
            else
                iconView.setImageDrawable(iconVip)
            // The icon is replaced in either status, but the title is only reset in default
            // status, so after a transition the "change" title stays.
            if (status == STATUS_DEFAULT) {
                titleView.text = titleDefault
            }
            shadowView.shadowColor = ContextCompat.getColor(context, R.color.edit_intelligent_template_shadow)
        }
    }

}
