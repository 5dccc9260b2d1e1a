package app.shared.common.core.util.text

import android.widget.TextView

object TextViewHelper {

    /** Shows the text; null shows nothing. */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        view.text = text ?: ""
    }
}
