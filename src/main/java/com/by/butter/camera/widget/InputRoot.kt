/*
 * A RelativeLayout that guesses on each measure pass whether the soft keyboard is showing, by
 * comparing the root view's height with the window's visible frame. It reports true on every pass
 * while the keyboard seems shown, and reports false once when it goes away.
 */
package com.by.butter.camera.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout

class InputRoot(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {

    var onImeStatusChanged: ((Boolean) -> Unit)? = null

    private val windowFrame = Rect()
    private var keyboardShown = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        getWindowVisibleDisplayFrame(windowFrame)
        // Passes where the visible frame has no bottom yet are skipped.
        if (windowFrame.bottom == 0) {
            return
        }

        val heightDiff = rootView.height - (windowFrame.bottom - windowFrame.top)

        // If more than a quarter is hidden, the keyboard counts as shown. For a 2000 px root and a
        // 1200 px visible frame, 800 > 500, so it is shown.
        if (heightDiff > rootView.height / 4) {
            onImeStatusChanged?.invoke(true)
            keyboardShown = true
        } else {
            if (keyboardShown) {
                onImeStatusChanged?.invoke(false)
                keyboardShown = false
            }
        }
    }
}
