/*
 * Watches one EditText and, while the cursor sits right after an @word, lists the suggested users
 * whose names start with that word. Each edit, setListenedEditText and setSuggestions call update,
 * which rebuilds the rows or hides the view. A tapped row replaces the @word with the user's name.
 */
package com.by.butter.camera.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.by.butter.camera.entity.user.User

/**
 * Lists the users to mention while an @word is typed at the cursor of the listened text; picking
 * one puts "@name " in place of the word.
 */
class AtSuggestionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var editText: EditText? = null
    private var suggestions: List<User> = emptyList()

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            update()
        }
    }

    init {
        orientation = VERTICAL
        visibility = GONE
    }

    /**
     * The watcher is first taken off the previous field, so only one field drives update at a
     * time.
     */
    fun setListenedEditText(editText: EditText) {
        this.editText?.removeTextChangedListener(watcher)
        this.editText = editText
        editText.addTextChangedListener(watcher)
        update()
    }

    fun setSuggestions(users: List<User>) {
        suggestions = users
        update()
    }

    fun dismiss() {
        visibility = GONE
    }

    /** Where the @word before the cursor starts, or -1 when the cursor is not after one. */
    private fun mentionStart(text: CharSequence, cursor: Int): Int {
        var i = cursor - 1
        while (i >= 0 && !text[i].isWhitespace()) {
            if (text[i] == '@') return i
            i--
        }
        return -1
    }

    private fun update() {
        val input = editText ?: return dismiss()
        val text = input.text
        val cursor = input.selectionStart
        // selectionStart is -1 when the field has no selection, and that is treated as no @word.
        val start = if (cursor < 0) -1 else mentionStart(text, cursor)
        if (start < 0) return dismiss()

        // This is the text between the @ and the cursor, so "@al" gives "al".
        val query = text.substring(start + 1, cursor)
        // The match is a case-insensitive prefix test, and users without a name never match.
        val matches = suggestions.filter { it.name?.startsWith(query, ignoreCase = true) == true }
        removeAllViews()
        matches.forEach { user ->
            addView(TextView(context).also {
                it.text = "@" + user.name
                it.setOnClickListener { pick(input, start, user) }
            })
        }
        visibility = if (matches.isEmpty()) GONE else VISIBLE
    }

    private fun pick(input: EditText, start: Int, user: User) {
        val cursor = input.selectionStart
        // The cursor is read again at tap time. If it has moved before the @, the text has changed
        // since the row was built, so nothing is replaced.
        if (cursor < start) return
        input.text.replace(start, cursor, "@" + user.name + " ")
        dismiss()
    }
}
