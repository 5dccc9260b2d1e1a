/*
 * Builds its whole layout in code from what the Builder collected: a vertical column of title,
 * message, an optional text field and up to two buttons, each left out when its value is null or
 * false. Each button calls the builder's ButtonListener and then dismisses the dialog, and every
 * dismissal reaches the builder's OnDismissListener. setCallback adapts the confirm and cancel
 * Callback to a ButtonListener, and setLoading walks the window's views to turn input off or on.
 */
package app.artwork

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A dialog with a title, a message, an optional text field and one or two buttons. The first
 * button gets the text typed, if the field is shown.
 */
class NameInputDialog private constructor(context: Context, builder: Builder) : Dialog(context) {

    /**
     * Runs on every dismissal, whether it comes from a button, back, a touch outside or
     * setShowing(false).
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    interface ButtonListener {
        /**
         * input is null when no text field is shown, and an empty string when the field is shown
         * but left empty.
         */
        fun onFirstButtonClick(input: String?)

        fun onSecondButtonClick()
    }

    /** The confirm (first) button with the text typed, and the cancel (second) one. */
    interface Callback {
        fun onConfirm(name: String?)

        fun onCancel()
    }

    init {
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside)
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        builder.title?.let { content.addView(TextView(context).apply { text = it }) }
        builder.message?.let { content.addView(TextView(context).apply { text = it }) }
        // The hint and the starting text reach only this field, so setHint and setText have no
        // effect unless setShowInput(true) was called.
        val input = if (builder.showInput) EditText(context).also { content.addView(it) } else null
        input?.hint = builder.hint
        input?.setText(builder.text)
        builder.firstButtonText?.let { label ->
            content.addView(Button(context).apply {
                text = label
                setOnClickListener {
                    // The listener runs before dismiss, while the field still holds its text; the
                    // builder's listener is read at click time, so one set on the builder after
                    // build still takes effect.
                    builder.buttonListener?.onFirstButtonClick(input?.text?.toString())
                    dismiss()
                }
            })
        }
        builder.secondButtonText?.let { label ->
            content.addView(Button(context).apply {
                text = label
                setOnClickListener {
                    builder.buttonListener?.onSecondButtonClick()
                    dismiss()
                }
            })
        }
        setContentView(content)
        // A later setOnDismissListener call on the dialog itself replaces this one, and the
        // builder's listener then no longer hears dismissals.
        setOnDismissListener { builder.onDismissListener?.onDismiss() }
    }

    /** While loading, the buttons and the text field take no input. */
    fun setShowing(showing: Boolean) {
        if (showing) show() else dismiss()
    }

    fun setLoading(loading: Boolean) {
        // Starts from the window's root view so that every button and the field are reached;
        // setLoading(false) enables them again.
        setViewsEnabled(window?.decorView, !loading)
    }

    /**
     * Only Button and EditText views change, the title and message stay as they are, and nested
     * ViewGroups are searched to any depth.
     */
    private fun setViewsEnabled(view: View?, enabled: Boolean) {
        if (view is Button || view is EditText) {
            view.isEnabled = enabled
        }
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) setViewsEnabled(view.getChildAt(i), enabled)
        }
    }

    /**
     * Setters return the builder for chaining; the dialog's init and its click and dismiss
     * handlers read these fields.
     */
    class Builder(private val context: Context) {
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var cancelable = true
        internal var canceledOnTouchOutside = true
        internal var showInput = false
        internal var firstButtonText: CharSequence? = null
        internal var secondButtonText: CharSequence? = null
        internal var onDismissListener: OnDismissListener? = null
        internal var buttonListener: ButtonListener? = null
        internal var hint: CharSequence? = null
        internal var text: CharSequence? = null

        /** The hint of the text field. */
        fun setHint(hint: CharSequence?) = apply { this.hint = hint }

        /** The text the field starts with. */
        fun setText(text: CharSequence?) = apply { this.text = text }

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }

        fun setFirstButtonText(text: CharSequence?) = apply { firstButtonText = text }

        fun setSecondButtonText(text: CharSequence?) = apply { secondButtonText = text }

        fun setOnDismissListener(listener: OnDismissListener?) = apply { onDismissListener = listener }

        fun setButtonListener(listener: ButtonListener?) = apply { buttonListener = listener }

        fun setShowInput(show: Boolean) = apply { showInput = show }

        fun setTitle(titleRes: Int) = setTitle(context.getText(titleRes))

        fun setMessage(messageRes: Int) = setMessage(context.getText(messageRes))

        fun setHintText(hintRes: Int) = setHint(context.getText(hintRes))

        fun setConfirmText(textRes: Int) = setFirstButtonText(context.getText(textRes))

        fun setCancelText(textRes: Int) = setSecondButtonText(context.getText(textRes))

        fun setEditable(editable: Boolean) = setShowInput(editable)

        /**
         * setCallback and setButtonListener fill the same field, so whichever is called last wins.
         */
        fun setCallback(callback: Callback) = setButtonListener(object : ButtonListener {
            override fun onFirstButtonClick(input: String?) = callback.onConfirm(input)

            override fun onSecondButtonClick() = callback.onCancel()
        })

        /**
         * Creates the dialog without showing it; call show or setShowing(true).
         */
        fun build() = NameInputDialog(context, this)
    }
}
