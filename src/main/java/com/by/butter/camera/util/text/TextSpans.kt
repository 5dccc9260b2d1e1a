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
}
