package com.by.butter.camera.util.text

import android.text.TextPaint
import android.text.style.CharacterStyle

object TextSpans {

    /**
     * A span that leaves the text's drawing as it is.
     */
    class EmptySpan : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint?) {
        }
    }

    /**
     * A span that draws its text with a soft shadow around it.
     */
    class ShadowSpan(private val radius: Float = 10f, private val color: Int = 0x30000000) : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint?) {
            tp?.setShadowLayer(radius, 0f, 0f, color)
        }
    }
}
