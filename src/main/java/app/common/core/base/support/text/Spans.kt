package app.common.core.base.support.text

import android.text.TextPaint
import android.text.style.CharacterStyle

/**
 * Spans for the two emphasis levels of one text: the primary part in the text's colour at full
 * opacity, the secondary part in the same colour at 70% opacity.
 */
object Spans {

    private const val PRIMARY_ALPHA = 255
    private const val SECONDARY_ALPHA = 179

    class PrimarySpan : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            tp.alpha = PRIMARY_ALPHA
        }
    }

    class SecondarySpan : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            tp.alpha = SECONDARY_ALPHA
        }
    }
}
