/*
 * Builds a settings row in code: a title label read from the ProfileSettingItem attributes, then
 * an edit field, with the field's text exposed as a property.
 */
package com.by.butter.camera.widget.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.by.butter.camera.R

/**
 * A row of the profile settings: its title (android:title) and the text the user edits.
 */
class ProfileSettingEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val editText = EditText(context)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ProfileSettingItem)
        addView(TextView(context).apply { text = a.getString(R.styleable.ProfileSettingItem_android_title) })
        a.recycle()
        // A width of zero with weight 1 makes the field take whatever width the title leaves in
        // the row.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    var text: String?
        get() = editText.text.toString()
        set(value) = editText.setText(value)
}
