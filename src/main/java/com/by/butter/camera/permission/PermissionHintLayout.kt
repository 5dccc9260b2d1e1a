/*
 * A LinearLayout that inflates permission_hint_layout into itself and takes its hint text and text
 * color from XML attributes. Taps on the settings view are forwarded to the onClickSetting
 * callback.
 */
package com.by.butter.camera.permission

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R

class PermissionHintLayout(context: Context, attrsSet: AttributeSet?) : LinearLayout(context, attrsSet) {

    @BindView(R.id.content_text_view)
    lateinit var contentView: TextView
    /**
     * When null, taps on the settings view do nothing.
     */
    var onClickSetting: (() -> Unit)? = null

    @OnClick(R.id.settings_text_view)
    fun onClickSettings() {
        onClickSetting?.invoke()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.permission_hint_layout, this, true)
        // Binding must follow inflation so that contentView can be found.
        ButterKnife.bind(this, this)
        val typedArray = context.obtainStyledAttributes(attrsSet, R.styleable.PermissionHintLayout)
        val hint = typedArray.getString(0)
        typedArray.recycle()
        // The text color is read in a separate lookup and falls back to white when it is not set.
        val typedArray1 = context.obtainStyledAttributes(attrsSet, intArrayOf(android.R.attr.textColor))
        val textColor = typedArray1.getColor(0, Color.WHITE)
        typedArray1.recycle()
        contentView.setTextColor(textColor)
        contentView.text = hint
    }
}
