package com.by.butter.camera.util.text

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.by.butter.camera.R
import java.util.regex.Pattern

/**
 * Marks the @mentions and #tags of a text the user is typing.
 */
object MentionHelper {

    /** An @ or # and the word after it, up to a space or the next symbol. */
    private val MENTION = Pattern.compile("[@#][^\\s@#]*")

    /** Colours each mention and tag of the text in place, after clearing the colours it set before. */
    @JvmStatic
    fun highlight(context: Context, text: Spannable) {
        text.getSpans(0, text.length, MentionSpan::class.java).forEach { text.removeSpan(it) }
        val color = ContextCompat.getColor(context, R.color.textYellow_on_white)
        val matcher = MENTION.matcher(text)
        while (matcher.find()) {
            text.setSpan(MentionSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    class MentionSpan(color: Int) : ForegroundColorSpan(color)
}
