/*
 * Hosts the crop controls, passing each button click to a callback that the owner assigns and
 * showing state through the top compound drawable's level. Every callback is lateinit and must be
 * set before its button is clicked, or Kotlin throws on the first access. The crop mode button is
 * the only one that feeds a result back, applying the level returned by its toggle.
 */
package com.by.butter.camera.widget.control

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R
import com.by.butter.camera.entity.Ratio
import edit.filter.tip.TipDismissListener

class LayoutPanel(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), TipDismissListener {

    @BindView(R.id.btn_cropper_scale_type)
    lateinit var scaleTypeButton: TextView

    @BindView(R.id.btn_cropper_mode)
    lateinit var cropModeButton: TextView

    lateinit var onChangeScaleType: () -> Unit
    /**
     * Must return the new mode level, 0 or 1; any other value makes setCropModeLevel throw.
     */
    lateinit var onToggleCropMode: () -> Int
    lateinit var onToggleRotate: () -> Unit
    lateinit var onToggleFlip: () -> Unit
    lateinit var onInvokeBackgroundColorPanel: () -> Unit

    @OnClick(R.id.btn_cropper_scale_type)
    fun onClickScaleTypeButton() {
        onChangeScaleType()
    }

    @OnClick(R.id.btn_cropper_mode)
    fun onClickCropModeButton() {
        setCropModeLevel(onToggleCropMode())
    }

    @OnClick(R.id.btn_cropper_rotate)
    fun onClickRotateButton() {
        onToggleRotate()
    }

    @OnClick(R.id.btn_cropper_flip)
    fun onClickFlipButton() {
        onToggleFlip()
    }

    @OnClick(R.id.btn_cropper_color)
    fun onClickBackgroundColorButton() {
        onInvokeBackgroundColorPanel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding wires the @OnClick handlers and both TextView fields, so no click is handled
        // before inflation finishes.
        ButterKnife.bind(this)
    }

    fun setRatio(ratio: Ratio) {
        // Index 1 is the top drawable, and its level is the enum ordinal, e.g. the third Ratio
        // constant gives level 2.
        scaleTypeButton.compoundDrawables[1].level = ratio.ordinal
    }

    fun setCropModeLevel(value: Int) {
        val drawable = cropModeButton.compoundDrawables[1]
        // The level is applied before the range check, so an illegal value has already changed the
        // drawable when the exception is thrown.
        drawable.level = value
        when (value) {
            0 -> cropModeButton.setText(R.string.crop_absorption_no)
            1 -> cropModeButton.setText(R.string.crop_absorption_yes)
            else -> throw IllegalStateException("illegal crop mode level")
        }
    }
}
