/*
 * A text view that renders a list of HyperlinkTextContent pieces as one styled string, with
 * optional clickable links. applyContents joins the pieces into one string, then walks them again
 * with running start and end offsets, so each piece's link, color and style spans cover exactly
 * its own characters. Links open through IntentFactory and IntentLauncher using the view's
 * context. An XML attribute can turn scrolling off, in which case scrollTo calls are dropped.
 */
package com.by.butter.camera.widget

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import app.util2.IntentFactory
import com.by.butter.camera.util.text.TextSpans
import app.view.IntentLauncher
import com.by.butter.camera.R
import com.by.butter.camera.entity.HyperlinkTextContent
import com.by.butter.camera.widget.styled.ButterTextView

open class HyperlinkTextView(ctx: Context, attrs: AttributeSet?): ButterTextView(ctx, attrs) {

    private val viewContext = ctx
    private var scrollEnabled = true

    init {
        viewContext.obtainStyledAttributes(attrs, R.styleable.HyperlinkTextView).apply {
            // Index 0 is the first attribute of the HyperlinkTextView styleable; scrolling
            // defaults to enabled.
            scrollEnabled = getBoolean(0, true)
            recycle()
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // LinkMovementMethod can scroll the text on touch; when scrollEnabled is false those
        // scrolls are ignored.
        if (scrollEnabled) {
            super.scrollTo(x, y)
        }
    }

    fun applyContents(contents:List<HyperlinkTextContent>?, linksEnabled:Boolean = true) {
        // A null list leaves the current text untouched.
        contents ?: return

        val str = StringBuilder()
        for (content in contents) {
            // Null pieces count as empty here and in the second loop, so the offsets line up with
            // the joined string.
            str.append(content.content ?: "")
        }

        val spannable = SpannableString(str.toString())
        spannable.setSpan(TextSpans.EmptySpan(), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        var start = 0
        var end = 0

        for (content in contents) {
            (content.content ?: "").let {

                // For the pieces "ab" and "cde", this gives the ranges [0,2) and [2,5).
                start = end
                end += it.length

                val uri = content.uri
                // A link span is added only when the uri is non-empty and links are enabled.
                if (uri != null && uri.isNotEmpty() && linksEnabled) {
                    spannable.setSpan(LinkSpan(uri), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // A missing color falls back to the view's default text color, and a missing
                // background to 0, which is transparent.
                spannable.setSpan(ForegroundColorSpan(content.foregroundColor ?: textColors.defaultColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(BackgroundColorSpan(content.backgroundColor ?: 0), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(content.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        movementMethod = LinkMovementMethod.getInstance()
        text = spannable
    }

    /**
     * This overload always enables links.
     */
    fun setText(list: List<HyperlinkTextContent>?) {
        applyContents(list)
    }

    inner class LinkSpan(private val uri: String): ClickableSpan() {

        override fun onClick(view: View) {
            val intent = IntentFactory.create(Uri.parse(uri))
            IntentLauncher.launch(viewContext, intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // This removes the underline that ClickableSpan draws by default.
            ds.isUnderlineText = false
        }
    }

    companion object {
        const val TAG5 = "HyperlinkTextView"

    }
}
