package com.by.butter.camera.widget.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.by.butter.camera.R

/**
 * A row of the profile settings that shows its title (android:title) and a value the user picks
 * elsewhere (a tap on the row opens the picker).
 */
class ProfileSettingTextView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val valueView = TextView(context)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ProfileSettingItem)
        addView(TextView(context).apply { text = a.getString(R.styleable.ProfileSettingItem_android_title) })
        a.recycle()
        addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    var text: String?
        get() = valueView.text.toString()
        set(value) {
            valueView.text = value
        }
}
