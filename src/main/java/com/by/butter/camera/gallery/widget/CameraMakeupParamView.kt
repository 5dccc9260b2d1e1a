package com.by.butter.camera.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.by.butter.camera.widget.styled.ButterTextView

/**
 * One makeup item of the makeup panel: its name over its current value in hundredths.
 */
class CameraMakeupParamView(context: Context, attributeSet: AttributeSet?) :
    ButterTextView(context, attributeSet) {

    private var title: CharSequence? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = text
    }

    fun setValue(value: Int) {
        setText("$title\n$value", TextView.BufferType.NORMAL)
    }
}
